// Stand-in for the FButton flat-button library: a Button whose setButtonColor paints a flat
// background, darker while pressed.
package info.hoang8f.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class FButton extends Button {
    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub paints only a flat rectangle, while FButton also rounds the corners and draws a
     * darker shadow strip beneath the face.
     */
    public void setButtonColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.HSVToColor(hsv)));
        background.addState(new int[0], new ColorDrawable(color));
        setBackground(background);
    }
}
