// Stands in for panpf sticky-recycler-item-decoration (me.panpf.recycler.sticky.StickyRecyclerItemDecoration):
// keeps a copy of the sticky item above the first visible row in a container laid over the RecyclerView, and
// lets the next sticky item push it up.
package lib.kit.adapter.sticky;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ViewGroup container;
    private final SparseArray<RecyclerView.ViewHolder> holders = new SparseArray<>();
    private RecyclerView.Adapter adapter;
    private int boundPosition = RecyclerView.NO_POSITION;

    public StickyHeaderDecoration(ViewGroup container) {
        this.container = container;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter current = parent.getAdapter();
        if (!(current instanceof StickyRecyclerAdapter) || parent.getChildCount() == 0) {
            hide();
            return;
        }
        if (current != adapter) {
            adapter = current;
            holders.clear();
            boundPosition = RecyclerView.NO_POSITION;
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    boundPosition = RecyclerView.NO_POSITION;
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    boundPosition = RecyclerView.NO_POSITION;
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    boundPosition = RecyclerView.NO_POSITION;
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    boundPosition = RecyclerView.NO_POSITION;
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    boundPosition = RecyclerView.NO_POSITION;
                }
            });
        }
        StickyRecyclerAdapter sticky = (StickyRecyclerAdapter) adapter;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int stickyPosition = RecyclerView.NO_POSITION;
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (sticky.isStickyItemByType(adapter.getItemViewType(p))) {
                stickyPosition = p;
                break;
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION) {
            hide();
            return;
        }
        if (stickyPosition != boundPosition) {
            int type = adapter.getItemViewType(stickyPosition);
            RecyclerView.ViewHolder holder = holders.get(type);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(container, type);
                holders.put(type, holder);
            }
            adapter.onBindViewHolder(holder, stickyPosition);
            if (container.getChildCount() != 1 || container.getChildAt(0) != holder.itemView) {
                container.removeAllViews();
                container.addView(holder.itemView);
            }
            boundPosition = stickyPosition;
        }
        // The next sticky row pushes the current one up as it reaches the container's bottom.
        int height = container.getHeight();
        float offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position > stickyPosition
                    && sticky.isStickyItemByType(adapter.getItemViewType(position))) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        container.setTranslationY(offset);
        container.setVisibility(View.VISIBLE);
    }

    private void hide() {
        if (container.getVisibility() != View.INVISIBLE) {
            container.setVisibility(View.INVISIBLE);
        }
    }
}
