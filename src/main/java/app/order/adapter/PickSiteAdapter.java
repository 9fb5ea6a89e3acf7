/*
 * Binds each pick-up site in the list to a row whose tick icon follows the site's isCd flag and
 * passes taps to the listener given at construction. The list and the inflater come from
 * base.BaseRecyclerAdapter and are only read here. A tap does not change isCd, so the tick moves
 * only when the data is changed and the rows are bound again.
 */
package app.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.StoreInfoBean;

import base.BaseRecyclerAdapter;

/**
 * The pick-up sites of the pick map: name and address, the chosen one (isCd 1) ticked; a tap
 * chooses the site.
 */
public class PickSiteAdapter extends BaseRecyclerAdapter<StoreInfoBean.AvailDeliveryLocalBean> {

    public interface OnSiteSelectListener {
        void onSelect(StoreInfoBean.AvailDeliveryLocalBean localBean);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private final OnSiteSelectListener listener;

    public PickSiteAdapter(Context context, OnSiteSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new SiteViewHolder(inflater.inflate(R.layout.order_item_pick_site, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SiteViewHolder) holder).bind(dataList.get(position));
    }

    private class SiteViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView addressView;
        private final ImageView checkView;

        SiteViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_site_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_site_address);
            checkView = (ImageView) itemView.findViewById(R.id.iv_site_check);
        }

        void bind(final StoreInfoBean.AvailDeliveryLocalBean site) {
            nameView.setText(site.getName());
            addressView.setText(site.getAddress());
            // Only the value 1 counts as chosen; any other isCd, such as 0 or 2, shows the
            // unchecked icon.
            checkView.setImageResource(site.getIsCd() == 1
                    ? R.drawable.fl_icon_order_radio_checked : R.drawable.fl_icon_order_radio_unchecked);
            // The listener is set again on every bind, so a recycled row reports the site now
            // bound to it and not the site it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(site);
                    }
                }
            });
        }
    }
}
