package adapters;

import android.view.View;

/**
 * Row holder of an adapters.BaseListAdapter: the row view plus a cache of its child views by id,
 * the project's superrecyclerview holder under the names these adapters call.
 */
public class ViewHolder extends com.quarinex.freshlegend.common.base.adapter.superrecyclerview.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
