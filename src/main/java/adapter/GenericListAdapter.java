/*
 * Adapts a List to a ListView-style BaseAdapter. getView obtains a ViewHolder for the row,
 * inflating layoutRes only when no recycled view is passed. It then looks up the item by position,
 * hands both to the subclass's bindView, and returns the holder's root view. The list is read
 * directly on each call, so its current size decides getCount.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected final int layoutRes;

    public GenericListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    private ViewHolder createHolder(int position, View convertView, ViewGroup parent){
        return ViewHolder.obtain(context, convertView, parent, layoutRes, position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder( position, convertView, parent );
        T item = getItem( position );
        bindView(holder, item, position);
        return holder.getRootView();
    }
    public abstract void bindView(ViewHolder holder, T item, int position);
}
