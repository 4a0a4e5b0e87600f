// Stand-in for the support library's RecyclerView, which no registry here serves: a GridView that
// creates and binds item views through its Adapter only as they scroll into view, and pads each
// item by the offsets of its item decorations.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(GridLayoutManager layout) {
        setNumColumns(layout.spanCount);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    /**
     * The animator is ignored here, unlike in the support RecyclerView, which runs item changes
     * through it.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void setAdapter(final Adapter adapter) {
        adapter.items = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each item view sits inside a FrameLayout here, and decoration offsets become
                // that frame's padding. The support RecyclerView lays item views out directly and
                // applies the offsets as insets.
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(parent.getContext());
                    ViewHolder created = adapter.onCreateViewHolder(frame, 0);
                    frame.addView(created.itemView);
                    frame.setTag(created);
                }
                ViewHolder holder = (ViewHolder) frame.getTag();
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect padding = new Rect();
                for (ItemDecoration decoration : decorations) {
                    Rect offsets = new Rect();
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, new State());
                    padding.set(padding.left + offsets.left, padding.top + offsets.top,
                            padding.right + offsets.right, padding.bottom + offsets.bottom);
                }
                frame.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                return frame;
            }
        };
        setAdapter(adapter.items);
    }

    /**
     * The position that the item view was last bound to.
     */
    public int getChildAdapterPosition(View child) {
        // The position is read from the wrapping frame's holder, so this works only for an item
        // view placed by this getView.
        return ((ViewHolder) ((View) child.getParent()).getTag()).position;
    }

    public abstract static class Adapter {
        private BaseAdapter items;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            if (items != null) {
                items.notifyDataSetChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state);
    }

    public static class State {
    }
}
