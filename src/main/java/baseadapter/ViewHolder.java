/*
 * Holds one RecyclerView row and caches its child views by id, so repeated binds skip
 * findViewById. Each setter looks up its view through getView, applies one value and returns this,
 * so calls can be chained.
 */
package baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

/**
 * Row holder of a baseadapter.BaseListAdapter: the row view plus a cache of its child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null result is stored too, but a cached null looks the same as a miss, so the view is
        // looked up again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the actual view, otherwise a
        // ClassCastException is thrown at the call site.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.displayMedium(imageView, url);
        return this;
    }
}
