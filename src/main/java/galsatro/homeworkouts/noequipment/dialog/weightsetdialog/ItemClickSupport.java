/*
 * Routes clicks and long clicks on RecyclerView child views to listeners that receive the
 * RecyclerView, the adapter position and the view. One instance is kept per RecyclerView as a view
 * tag, so attachTo returns the same one on repeated calls. It registers a child-attach listener
 * that installs the two shared View listeners on each child as it attaches. Those View listeners
 * then look up the child's ViewHolder and forward its adapter position.
 */
package galsatro.homeworkouts.noequipment.dialog.weightsetdialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import galsatro.homeworkouts.workoutathome.musclebuilding.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;

    private OnItemLongClickListener onItemLongClickListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed or an adapter update is pending, so listeners may receive -1.
                onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                return onItemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            // Returning false leaves the long press unconsumed, so the view's normal long-press
            // handling continues.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Handlers are installed at attach time, and only for listeners set at that moment;
            // detaching leaves them on the view.
            if (onItemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets attachTo find this instance, so a second call does not register a second
        // attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }


    public static ItemClickSupport attachTo(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    /**
     * 设置列表item点击监听器
     * @param listener Listener will get notified when a list item is clicked.
     * @return ItemClickSupport
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
