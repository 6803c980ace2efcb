// Stand-in for AndroidX RecyclerView's DividerItemDecoration: a thin grey divider between the rows
// of the stand-in list, which lays them out vertically.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

public class DividerItemDecoration {
    public static final int VERTICAL = LinearLayout.VERTICAL;
    public final GradientDrawable divider = new GradientDrawable();

    /**
     * Ignores orientation and uses a fixed grey; RecyclerView's takes the theme's listDivider
     * drawable.
     */
    public DividerItemDecoration(Context context, int orientation) {
        divider.setColor(Color.LTGRAY);
        divider.setSize(1, Math.round(context.getResources().getDisplayMetrics().density));
    }
}
