// Stand-in for the list's item decoration: a thin grey divider between rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class l_2 {
    public final GradientDrawable divider = new GradientDrawable();

    public l_2(Context context) {
        divider.setColor(Color.LTGRAY);
        divider.setSize(1, Math.round(context.getResources().getDisplayMetrics().density));
    }
}
