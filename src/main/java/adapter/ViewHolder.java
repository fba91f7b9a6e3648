/*
 * Wraps one inflated row view and caches its child views by id, so repeated binds of a recycled
 * row avoid walking the hierarchy again. The holder stores itself as the root's tag. obtain reads
 * that tag back to reuse the holder when a convertView is supplied, and builds a new holder
 * otherwise.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    //存放控件 的 集合
    private final SparseArray<View> views;
    private View rootView; // 项布局
    private int position; //游标
    private Context context;//上下文

    /**
     * 构造方法
     */
    public ViewHolder(Context context, ViewGroup parent, int layoutRes,int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // Passing parent with attachToRoot false lets the layout params resolve against the parent
        // without adding the view to it; the list attaches the returned view itself.
        this.rootView = LayoutInflater.from(context).inflate(layoutRes,parent,false);
        this.rootView.setTag(this);
    }
    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutRes, int position) {
        if(convertView == null) {
            return new ViewHolder(context, parent, layoutRes, position);
        }
        return (ViewHolder) convertView.getTag();
    }
    public View getRootView() {
        return rootView;
    }
    /**
     * 通过控件的id获取对应的控件，如果没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first lookup for an id searches the row's hierarchy, and the result is kept in
            // views for later calls.
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId,String text){
        // Null or empty text clears the TextView rather than leaving a recycled row's old text in
        // place.
        if(!TextUtils.isEmpty(text)) {
            ((TextView) findView(viewId)).setText(text);
        }else {
            ((TextView) findView(viewId)).setText("");
        }
        return this;
    }
}
