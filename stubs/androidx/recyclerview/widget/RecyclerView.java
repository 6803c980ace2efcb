// Stand-in for AndroidX RecyclerView: a vertical LinearLayout that shows one view per adapter item,
// made and bound by the adapter, and builds them again when the adapter reports a change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Ignored, like setItemAnimator; RecyclerView hands layout and item animation to these
     * objects.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setItemAnimator(DefaultItemAnimator itemAnimator) {
    }

    public void addItemDecoration(DividerItemDecoration decoration) {
        setDividerDrawable(decoration.divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.list = this;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each row gets a new holder of view type 0; RecyclerView reuses holders and asks
            // getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    /** notifyDataSetChanged tells the list to build its rows again. */
    public abstract static class Adapter {
        private RecyclerView list;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            if (list != null) {
                list.refresh();
            }
        }
    }

    /** Holds one row's view. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
