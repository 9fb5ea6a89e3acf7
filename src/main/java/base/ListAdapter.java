package base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over the list items; subclasses write getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();

    /**
     * Replaces the items (null clears them) and refreshes the list.
     */
    public void setDataList(List<T> list) {
        items = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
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
        return position;
    }
}
