/*
 * Shows store records as a list of cards with a photo, description, street address and an optional
 * distance. onCreateViewHolder inflates one kidim_item_store row per position, and
 * onBindViewHolder hands the store at that position to StoreViewHolder.bind. A tap on a card is
 * passed to the listener set through setStoreItemListener.
 */
package adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfc.modle.StoreInfo;

import app.helper.ImageHelper;
import app.common.util.AppUtils;
import common.StringUtil;

public class StoreListAdapter extends ItemAdapter<StoreInfo> {

    public interface OnStoreItemClickListener {
        void onStoreItemClick(StoreInfo model);
    }

    private OnStoreItemClickListener storeItemListener;

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return (new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_store, parent, false)));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof StoreViewHolder) {
            ((StoreViewHolder) holder).bind(getItem(position));
        }
    }

    public OnStoreItemClickListener getStoreItemListener() {
        return storeItemListener;
    }

    public void setStoreItemListener(OnStoreItemClickListener storeItemListener) {
        this.storeItemListener = storeItemListener;
    }

    public class StoreViewHolder extends ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView distanceView;
        private RelativeLayout cardLayout;

        public StoreViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_kf_store_img);
            titleView = itemView.findViewById(R.id.tv_item_store_title);
            subtitleView = itemView.findViewById(R.id.tv_item_store_subtitle);
            distanceView = itemView.findViewById(R.id.tv_item_store_distance);
            cardLayout = itemView.findViewById(R.id.rl_kf_store_item);
        }

        public void bind(StoreInfo item) {
            // A null store leaves the row as the previous bind left it.
            if (item == null) {
                return;
            }

            ImageHelper.showImage(imageView, item.getPhoto());
            titleView.setText(item.getStore_desc());
            subtitleView.setText(item.getAddress_street());
            // The distance is turned into text with String.valueOf and formatted by
            // AppUtils.formatDistance. The view is shown only for a non-empty result and is hidden
            // with GONE otherwise. Both branches set visibility, so a recycled row never keeps the
            // previous store's state.
            String distance = AppUtils.formatDistance(String.valueOf(item.getDistance()));
            if (!StringUtil.isEmpty(distance)) {
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(distance);
            } else {
                distanceView.setVisibility(View.GONE);
            }
            // storeItemListener is read when the tap happens, so a listener that is null at that
            // moment means the tap is ignored.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (storeItemListener != null) {
                        storeItemListener.onStoreItemClick(item);
                    }
                }
            });
        }
    }
}
