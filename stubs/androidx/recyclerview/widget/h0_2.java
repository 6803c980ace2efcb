// Stand-in for AndroidX RecyclerView's Adapter: a() is the item count, and a.a() (or
// notifyDataSetChanged) tells the list to build its rows again.
package androidx.recyclerview.widget;

import android.view.ViewGroup;

public abstract class h0_2 {
    public final Observer a = new Observer();

    public abstract int a();

    public abstract i1_2 onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(i1_2 holder, int position);

    public final void notifyDataSetChanged() {
        a.a();
    }

    public static final class Observer {
        public RecyclerView list;

        public void a() {
            if (list != null) {
                list.refresh();
            }
        }
    }
}
