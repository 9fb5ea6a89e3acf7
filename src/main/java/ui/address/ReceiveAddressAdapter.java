/*
 * Shows the user's saved receiving addresses. Each row has an optional label, the assembled
 * address, the receiver and phone, a default checkbox and a line about the nearest store.
 * sourceType, fixed at construction, decides whether the checkbox is shown and what a row tap
 * does: switch the current store, publish the address as an event, or hand its coordinates to the
 * listener. Taps on the edit icon open the address editor through the router, and checkbox taps
 * report the address id to the listener.
 */
package ui.address;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import event.AddressDetailEvent;
import adapter.BaseRecyclerAdapter;

public class ReceiveAddressAdapter extends BaseRecyclerAdapter<FLReceiveAddressModel> {
    /**
     * Values 0 to 3 have behaviour below. Any other value leaves the checkbox visibility unset,
     * and row taps then do nothing once the store check passes.
     */
    private int sourceType;
    /**
     * Receives default-address changes from the checkbox and, for sourceType 3, the chosen
     * coordinates.
     */
    private ReceiveAddressListener listener;

    public ReceiveAddressAdapter(Context context, int sourceType, ReceiveAddressListener listener) {
        super(context);
        this.sourceType = sourceType;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(inflater.inflate(R.layout.fl_item_receive_address, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddressHolder) holder).bind(items.get(position), position);
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView labelView;
        private TypeFaceTextView addressView;
        private ImageView editView;
        private TypeFaceTextView receiverView;
        private TypeFaceTextView nearStoreView;
        private CheckBox defaultCheckBox;
        private View dividerView ;

        private AddressHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_address_label);
            addressView = itemView.findViewById(R.id.tv_receive_address);
            editView = itemView.findViewById(R.id.iv_edit_address);
            receiverView = itemView.findViewById(R.id.tv_receiver);
            nearStoreView = itemView.findViewById(R.id.tv_near_store);
            defaultCheckBox = itemView.findViewById(R.id.cb_default_address);
            dividerView = itemView.findViewById(R.id.item_divider);
        }

        public void bind(final FLReceiveAddressModel model,int position) {
            // The last row hides its divider. INVISIBLE rather than GONE keeps that row the same
            // height as the others.
            if(position == items.size()-1){
                dividerView.setVisibility(View.INVISIBLE);
            }else{
                dividerView.setVisibility(View.VISIBLE);
            }
            SpannableString spannableString;

            // The five parts are joined with no separators. A null district or additional
            // address is left out.
            String address = model.getProvince()+model.getCity()+(model.getDistrict() == null ? "" : model.getDistrict())+model.getAddress()+(model.getAdditionaddress() == null ? "" : model.getAdditionaddress());
            if (TextUtils.isEmpty(model.getLabel())) {
                labelView.setVisibility(View.GONE);
                addressView.setText(address);
            } else {
                labelView.setVisibility(View.VISIBLE);
                // The spacer is three characters long, matching the + 3 in the span end below. A
                // label of two characters yields a transparent span over indices 0 to 5, and the
                // visible address starts after it.
                spannableString = new SpannableString(model.getLabel() + "缩进缩" + address);
                // the label and spacer are painted transparent so the label view shows in their place
                spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, model.getLabel().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                labelView.setText(model.getLabel());
                addressView.setText(spannableString);
            }
            String name = model.getName();
            String mobile = model.getMobile();
            StringBuilder nameBuffer = new StringBuilder();
            // Name and mobile are separated by two spaces. StringBuilder appends a null name or
            // mobile as the text null.
            nameBuffer.append(name).append("  ").append(mobile);
            receiverView.setText(nameBuffer.toString());
            nearStoreView.setText("附近地址");
            // Only sourceType 1 shows the checkbox; 0, 2 and 3 hide it. Because holders are
            // reused, an unknown value keeps whatever visibility the view last had.
            switch (sourceType) {
                case 0:
                    defaultCheckBox.setVisibility(View.GONE);
                    break;
                case 1:
                    defaultCheckBox.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    defaultCheckBox.setVisibility(View.GONE);

                case 3:
                    defaultCheckBox.setVisibility(View.GONE);
                default:
                    break;
            }
            // Property 1 marks the default address. Values other than 0 and 1 uncheck the box but
            // keep the text from the previously bound row.
            switch (model.getProperty()) {
                case 0:
                    defaultCheckBox.setText("设为默认");
                    defaultCheckBox.setChecked(false);
                    break;
                case 1:
                    defaultCheckBox.setText("默认地址");
                    defaultCheckBox.setChecked(true);
                    break;
                default:
                    defaultCheckBox.setChecked(false);
                    break;
            }
            final FLReceiveAddressModel.FLStoreData storeData = model.getStoreData();
            boolean isStoreDataValid = false;
            // A store counts only when its data exists with both a non-empty name and a non-empty
            // code; otherwise the row reports that no store is near.
            if (storeData != null && !TextUtils.isEmpty(storeData.getStore_name()) && !TextUtils.isEmpty(storeData.getStore_code())){
                isStoreDataValid = true;
            }
            if (isStoreDataValid){
                String storeName = "";
                if (!TextUtils.isEmpty(storeData.getStore_name())) {
                    storeName = storeData.getStore_name();
                }
                nearStoreView.setVisibility(View.VISIBLE);
                // Delivery flag 1 uses the in-fence string and colour. Any other value uses the
                // out-of-fence wording in grey.
                if (model.getDeliveryFlag() == 1){
                    nearStoreView.setTextColor(ContextCompat.getColor(adapterContext,R.color.fl_color_22a8fd));
                    nearStoreView.setText(adapterContext.getString(R.string.fl_near_store_in_fence,storeName));
                }else {
                    nearStoreView.setTextColor(ContextCompat.getColor(adapterContext,R.color.fl_color_999999));
                    nearStoreView.setText(adapterContext.getString(R.string.fl_near_store_out_fence,storeName));
                }
            }else {
                nearStoreView.setVisibility(View.VISIBLE);
                nearStoreView.setTextColor(ContextCompat.getColor(adapterContext,R.color.fl_color_999999));
                nearStoreView.setText(adapterContext.getString(R.string.fl_near_no_store));
            }

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_type", 1);
                    bundle.putInt("addr_type", model.getAddrtype());
                    // The editor receives from_type 1 plus the address type and id, both read when
                    // the icon is tapped.
                    bundle.putInt("addr_id", model.getAddrid());
                    Router.getInstance().open(adapterContext, "sxaddressedit", bundle);
                }
            });
            defaultCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is reported, not the new checked state. The CheckBox toggles
                    // itself on click, so the row shows the toggled state until the list is
                    // rebound with updated properties.
                    listener.onDefaultChanged(model.getAddrid());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the store validity test from bind against the captured storeData, so
                    // a row without a usable store never reaches the sourceType actions.
                    if (storeData == null || TextUtils.isEmpty(storeData.getStore_name()) || TextUtils.isEmpty(storeData.getStore_code())){
                        ToastUtils.showToast("地址不在配送范围之内");
                        return;
                    }
                    switch (sourceType) {
                        case 0:
                            // Case 0 copies the store data into an FLStoreInfo and saves it as
                            // JSON under fl_store_model before posting FLStoreSelectedEvent.
                            // Saving first means the stored JSON is already in place when the
                            // event goes out.
                            FLStoreInfo storeInfo = new FLStoreInfo();
                            storeInfo.setStore_code(model.getStoreData().getStore_code());
                            storeInfo.setStore_id(Integer.valueOf(model.getStoreData().getStore_id()));
                            storeInfo.setCity(Integer.valueOf(model.getStoreData().getCity()));
                            storeInfo.setAddress_street(model.getStoreData().getAddress_street());
                            storeInfo.setPhoto(model.getStoreData().getPhoto());
                            storeInfo.setStore_name(model.getStoreData().getStore_name());
                            storeInfo.setEntity(Integer.valueOf(model.getStoreData().getEntity()));
                            SpUtil.put("fl_store_model", JSONObject.toJSONString(storeInfo));
                            EventBus.post(new FLStoreSelectedEvent());
                            break;
                        case 1:
                            // For sourceType 1 a row tap does nothing; that mode acts only through
                            // the checkbox and the edit icon.
                            break;
                        case 2:
                            if (model.getDeliveryFlag() == 1){
                                // hashCode() is the anonymous listener's own, and the whole model
                                // travels in the event.
                                AddressDetailEvent event = new AddressDetailEvent(hashCode());
                                event.setData(model);
                                EventBus.post(event);
                            }else {
                                ToastUtils.showToast("地址不在配送范围之内");
                            }
                            break;
                        case 3:
                            if (model.getDeliveryFlag() == 1){
                                // The model is saved as JSON before the listener is told.
                                // getPointy is passed as the latitude and getPointx as the
                                // longitude.
                                SpUtil.put("qzc_address_info", JSONObject.toJSONString(model));
                                if (listener != null) {
                                    listener.onLocationChosen(model.getPointy(), model.getPointx(), model.getAddress());
                                }
                            }else {
                                ToastUtils.showToast("地址不在配送范围之内");
                            }
                            break;
                        default:break;
                    }
                }
            });

        }
    }

    /**
     * Callbacks to the screen that owns the list. onDefaultChanged gets the address id, and
     * onLocationChosen gets the latitude, longitude and street address of the tapped row.
     */
    public interface ReceiveAddressListener {
        void onDefaultChanged(int addrId);

        void onLocationChosen(String lat, String lon, String address);
    }

}
