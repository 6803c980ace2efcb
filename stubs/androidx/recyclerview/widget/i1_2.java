// Stand-in for AndroidX RecyclerView's ViewHolder: holds one row's view.
package androidx.recyclerview.widget;

import android.view.View;

public class i1_2 {
    public final View itemView;

    public i1_2(View itemView) {
        this.itemView = itemView;
    }
}
