// Stand-in for AndroidX RecyclerView: a vertical LinearLayout that shows one view per adapter item,
// made and bound by the adapter, and builds them again when the adapter reports a change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public h0_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setItemAnimator(DefaultItemAnimator itemAnimator) {
    }

    public void addItemDecoration(l_2 decoration) {
        setDividerDrawable(decoration.divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(h0_2 adapter) {
        this.adapter = adapter;
        adapter.a.list = this;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            i1_2 holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
