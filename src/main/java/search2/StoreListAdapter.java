/*
 * Binds store search results to recycler rows and, on a row click, records the chosen store as the
 * current one. The click merges the store's name, numeric id and code into the store model kept as
 * JSON in shared preferences under fl_store_model, then posts an FLStoreSelectedEvent on the event
 * bus.
 */
package search2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.search.model.SearchShopResponseBean;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;

import adapter.BaseRecyclerAdapter;

public class StoreListAdapter extends BaseRecyclerAdapter<SearchShopResponseBean.StoreItem>{
    public StoreListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.fl_item_store_list,parent,false);
        return new StoreViewHolder(item);
    }

    /**
     * Passes position == 0 so that only the first row shows the top divider.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StoreViewHolder)holder).bind(getItem(position),position == 0);
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TypeFaceTextView nameView;
        private TypeFaceTextView timeView;
        private TypeFaceTextView addressView;
        private TypeFaceTextView distanceView;
        private View itemView;


        /**
         * Views are looked up once here and reused on each bind after the row is recycled.
         */
        public StoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.divider = itemView.findViewById(R.id.v_line_1);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.addressView = itemView.findViewById(R.id.tv_address);
            this.distanceView = itemView.findViewById(R.id.tv_distance);
        }

        public void bind(final SearchShopResponseBean.StoreItem item,boolean isFirst){
            // Stores whose newStore value equals "1" show their time with an opening-time prefix,
            // others show the time text alone; getNewStore must be non-null for this comparison.
            if(item.getNewStore().equals("1")){
                timeView.setText("开业时间：" + item.getTime());
            }else{
                timeView.setText(item.getTime());
            }
            if(isFirst){
                divider.setVisibility(View.VISIBLE);
            }else{
                divider.setVisibility(View.GONE);
            }
            nameView.setText(item.getStoreName());
            addressView.setText(item.getAddress());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //从sp中取出FLStoreInfo并更新，然后发送门店选中事件
                    try {
                        FLStoreInfo storeInfo;
                        // An absent or empty saved model, or one that parses to null, is replaced
                        // by a fresh FLStoreInfo, so the clicked store's fields are always applied
                        // to an object.
                        if(TextUtils.isEmpty(SpUtil.getString("fl_store_model"))) {
                            storeInfo = new FLStoreInfo();
                        }else{
                            storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"),FLStoreInfo.class);
                        }

                        if(storeInfo == null){
                            storeInfo = new FLStoreInfo();
                        }

                        storeInfo.setStore_name(item.getStoreName());
                        // The store id arrives as a string and is parsed to int, so "1024" becomes
                        // 1024; a non-numeric id throws, which skips saving the model.
                        storeInfo.setStore_id(Integer.parseInt(item.getStoreId()));
                        storeInfo.setStore_code(item.getStoreCode());
                        SpUtil.putString("fl_store_model",JSONObject.toJSONString(storeInfo));
                    } catch (Exception e) {
                        //保存失败时忽略，仍然发送事件
                    }
                    FLStoreSelectedEvent event = new FLStoreSelectedEvent();
                    EventBus.post(event);
                }
            });
        }
    }
}
