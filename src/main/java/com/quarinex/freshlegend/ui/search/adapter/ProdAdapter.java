/*
 * Renders product search results. Each row shows the sku title, a price with a yuan sign, a
 * picture and promotion tags, and opens the product detail page when tapped. Binding follows the
 * same path as the other search adapters: inflate in onCreateRealViewHolder, then cast the holder
 * and call bindView. The click handler reads the saved store from preferences under
 * fl_store_model, the key StoreListAdapter writes, and puts its store code into the detail
 * address.
 */
package com.quarinex.freshlegend.ui.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.search.model.SearchResponseBean;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.view.flowlayout.FlowLayout;
import com.quarinex.freshlegend.view.flowlayout.TagAdapter;
import com.quarinex.freshlegend.view.flowlayout.TagFlowLayout;
import com.quarinex.router.Router;

public class ProdAdapter extends RecyclerListAdapter<SearchResponseBean.ProductRow> {

    public ProdAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new ProdHolder(mInflater.inflate(R.layout.fl_item_gv_prod_list, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProdHolder) holder).bindView(getItem(position));
    }

    private class ProdHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TypeFaceTextView tvName;
        TypeFaceTextView tvPrice;
        TagFlowLayout tflTag;
        View itemView;

        /**
         * Rebuilt on every bind over the current row's promotion names.
         */
        TagAdapter<String> tagAdapter;

        public ProdHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tflTag = itemView.findViewById(R.id.tfl_tag);
        }

        public void bindView(final SearchResponseBean.ProductRow model) {
            tvName.setText(model.getSkuTitle());
            // The model's price goes through FLUIUtils.getUnitYuan, and the yuan sign is added in
            // front.
            tvPrice.setText("\u00A5"+ FLUIUtils.getUnitYuan(model.getItemPmPrice()));
            ImageLoaderUtils.displayImage(ivPic, model.getSkuPicCdnUrl());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is read at click time, not bind time, so a store chosen after the
                    // row was drawn is still used.
                    String skuId = String.valueOf(model.getSkuId());
                    String entityId = "";
                    try {
                        // Any exception while parsing the saved JSON or reading the store code is
                        // swallowed, so entityId stays an empty string and the detail page still
                        // opens.
                        FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
                        entityId = storeInfo.getStore_code();
                    }catch (Exception e){
                    }
                    // With store code S and sku id 42, this appends entityid=S&skuid=42 to the
                    // detail page base.
                    Router.getInstance().openRouter(mContext,
                            FLServerUrl.H5PAGE.PAGE_PROD_DETAILS + "entityid=" + entityId+"&skuid="+skuId);
                }
            });
            // A new TagAdapter on each bind; each promotion name becomes one inflated TextView
            // that is not attached to the flow layout when created.
            tagAdapter = new TagAdapter<String>(model.getPromotionNames()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.fl_tag_promotion, tflTag, false);
                    tv.setText(s);
                    return tv;
                }
            };
            tflTag.setAdapter(tagAdapter);
        }
    }
}
