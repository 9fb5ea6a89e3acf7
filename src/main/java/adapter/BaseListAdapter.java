package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list of items (mDataList). Subclasses either override getView
 * themselves, or pass a row layout to the constructor and fill each row in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mDataList = new ArrayList<>();
    protected Context mContext;
    private int layoutId;

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context, int layoutId, List<T> dataList) {
        this.mContext = context;
        this.layoutId = layoutId;
        setDataList(dataList);
    }

    /**
     * Replaces the items with a copy of list (null is ignored) and refreshes the list.
     */
    public void setDataList(List<T> list) {
        if (list != null) {
            mDataList = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills one row of the constructor's layout.
     */
    public void convert(ViewHolder holder, T item) {
    }
}
