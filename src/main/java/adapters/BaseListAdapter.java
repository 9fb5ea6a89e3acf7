package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one row layout. It keeps the caller's list itself (mItems), so changes to
 * that list show after notifyDataSetChanged; subclasses fill a row in convert.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mItems;
    protected int mLayoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mItems = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public abstract void convert(ViewHolder holder, T item);
}
