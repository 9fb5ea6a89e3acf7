/*
 * Renders store search results and lets the user pick a store. Tapping a row writes that store's
 * name, id and code into the store record saved in preferences under fl_store_model, then posts
 * FLStoreSelectedEvent on the event bus. Only the first row shows the top divider line, through
 * the position flag that onBindRealViewHolder passes in. ProdAdapter reads the same preference to
 * build product links.
 */
package com.quarinex.freshlegend.ui.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.PreferencesUtils;

public class StoreListAdapter extends RecyclerListAdapter<SearchShopResponseBean.RowObj> {

    public StoreListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new FLStoreHolder(mInflater.inflate(R.layout.fl_item_store_list, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FLStoreHolder) holder).bindView(getItem(position), position == 0);
    }

    private class FLStoreHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvName;
        private TypeFaceTextView tvTime;
        private TypeFaceTextView tvAddress;
        private TypeFaceTextView tvDistance;
        private View vLine1;
        private View itemView;

        public FLStoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            vLine1 = itemView.findViewById(R.id.v_line_1);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDistance = itemView.findViewById(R.id.tv_distance);
        }

        /**
         * isShowLine is true only for position 0, so the divider appears above the first row
         * alone.
         */
        public void bindView(final SearchShopResponseBean.RowObj model, boolean isShowLine) {
            // When newStore equals "1" the time gets an opening-time label in front; otherwise it
            // is shown as is.
            if (model.getNewStore().equals("1")) {
                tvTime.setText("开业时间："+model.getTime());
            }else {
                tvTime.setText(model.getTime());
            }
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            if (isShowLine) {
                vLine1.setVisibility(View.VISIBLE);
            } else {
                vLine1.setVisibility(View.GONE);
            }
            tvName.setText(model.getStoreName());
            tvAddress.setText(model.getAddress());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the three store fields of the existing saved record are replaced, so
                    // its other fields are kept; the id string is parsed with Integer.parseInt,
                    // and any exception along the way skips the save.
                    try {
                        FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
                        storeInfo.setStore_name(model.getStoreName());
                        storeInfo.setStore_id(Integer.parseInt(model.getStoreId()));
                        storeInfo.setStore_code(model.getStoreCode());
                        PreferencesUtils.putString("fl_store_model", JSONObject.toJSONString(storeInfo));
                    }catch (Exception e){
                    }
                    // Outside the try, so the event is posted even when updating the saved store
                    // failed.
                    Events.post(new FLStoreSelectedEvent());
                }
            });
        }
    }
}
