/*
 * Shows the user's saved receiving addresses, each with its optional label, receiver, default flag
 * and the delivery status of its nearest store. The constructor flag picks the mode. When the
 * default checkbox is shown, clicking it reports the address id to the listener and row taps do
 * nothing. When it is hidden, tapping a row saves that address's store as JSON in preferences and
 * posts FLStoreSelectedEvent. In both modes the edit icon opens the sxaddaddr route for that
 * address.
 */
package com.quarinex.freshlegend.ui.address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.model.FLReceiveAddressModel;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.router.Router;

/**
 * 收货地址列表
 */
public class FLReceiveAddressAdapter extends RecyclerListAdapter<FLReceiveAddressModel> {
    /**
     * True for the mode that shows the default checkbox. The row click listener also reads it and
     * turns row selection off in this mode.
     */
    private boolean showDefuatCheckBox;
    /**
     * Called with the address id when the default checkbox is clicked. It is never null-checked,
     * so it must be given whenever the checkbox can be shown.
     */
    private FLReceiveAddressAdapter.OnDefalutReceiveAddressChangeListener onDefalutReceiveAddressChangeListener;

    public FLReceiveAddressAdapter(Context mContext, boolean showDefuatCheckBox, OnDefalutReceiveAddressChangeListener onDefalutReceiveAddressChangeListener) {
        super(mContext);
        this.showDefuatCheckBox = showDefuatCheckBox;
        this.onDefalutReceiveAddressChangeListener = onDefalutReceiveAddressChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new FLReceiveAddressAdapter.ReceiveAddressViewHolder(mInflater.inflate(R.layout.fl_item_receive_address, parent, false));

    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FLReceiveAddressAdapter.ReceiveAddressViewHolder) holder).bindView(mItemList.get(position), position);
    }


    /**
     * Implemented by the screen that owns the list. The adapter only passes on the clicked address
     * id and changes no model itself.
     */
    public interface OnDefalutReceiveAddressChangeListener {
        void onDefalutReceiveAddressChangeListener(int addrId);
    }

    public class ReceiveAddressViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView tvAddressLabel;
        private TypeFaceTextView tvReceiveAddress;
        private ImageView ivEditAddress;
        private TypeFaceTextView tvReceiver;
        private TypeFaceTextView tvNearStore;
        private CheckBox cbDefalutAddress;
        private View itemDivider;

        private ReceiveAddressViewHolder(View itemView) {
            super(itemView);
            tvAddressLabel = (TypeFaceTextView) itemView.findViewById(R.id.tv_address_label);
            tvReceiveAddress = (TypeFaceTextView) itemView.findViewById(R.id.tv_receive_address);
            ivEditAddress = (ImageView) itemView.findViewById(R.id.iv_edit_address);
            tvReceiver = (TypeFaceTextView) itemView.findViewById(R.id.tv_receiver);
            tvNearStore = (TypeFaceTextView) itemView.findViewById(R.id.tv_near_store);
            cbDefalutAddress = (CheckBox) itemView.findViewById(R.id.cb_default_address);
            itemDivider = itemView.findViewById(R.id.item_divider);
        }

        public void bindView(FLReceiveAddressModel flReceiveAddressModel, int position) {
            // Only the last row hides its divider, so no line is drawn under the list.
            if (position == mItemList.size() - 1) {
                itemDivider.setVisibility(View.INVISIBLE);
            } else {
                itemDivider.setVisibility(View.VISIBLE);
            }
            StringBuffer stringBuffer = new StringBuffer();
            // Parts are joined with no separator. A null district or additional address is left out.
            String receiveAddress = flReceiveAddressModel.getProvince() + flReceiveAddressModel.getCity() +
                    (flReceiveAddressModel.getDistrict() == null ? "" : flReceiveAddressModel.getDistrict()) + flReceiveAddressModel.getAddress() +
                    (flReceiveAddressModel.getAdditionaddress() == null ? "" : flReceiveAddressModel.getAdditionaddress());
            // With no label, the address is shown plain and the label view is removed from layout.
            if (TextUtils.isEmpty(flReceiveAddressModel.getLabel())) {
                tvAddressLabel.setVisibility(View.GONE);
                tvReceiveAddress.setText(receiveAddress);
            } else {
                tvAddressLabel.setVisibility(View.VISIBLE);
                // The text starts with the label plus three filler characters, and that prefix is
                // painted transparent so it takes up room without showing. For example, a
                // 2-character label gives a span from 0 to 5, so the visible address begins at
                // index 5.
                SpannableString sps = new SpannableString(flReceiveAddressModel.getLabel() + "缩进缩" + receiveAddress);
                sps.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, flReceiveAddressModel.getLabel().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAddressLabel.setText(flReceiveAddressModel.getLabel());
                tvReceiveAddress.setText(sps);
            }
            String receiver = flReceiveAddressModel.getName() + "  " + flReceiveAddressModel.getMobile();
            tvReceiver.setText(receiver);
            // This is a placeholder only, because both branches below overwrite the text.
            tvNearStore.setText("附近地址");
            if (showDefuatCheckBox) {
                cbDefalutAddress.setVisibility(View.VISIBLE);
            } else {
                cbDefalutAddress.setVisibility(View.GONE);
            }
            // Property 1 marks the default address and 0 an ordinary one. Any other value only
            // unchecks the box and leaves its text as last set on this recycled view.
            switch (flReceiveAddressModel.getProperty()) {
                case 0:
                    cbDefalutAddress.setText("设为默认");
                    cbDefalutAddress.setChecked(false);
                    break;
                case 1:
                    cbDefalutAddress.setText("默认地址");
                    cbDefalutAddress.setChecked(true);
                    break;
                default:
                    cbDefalutAddress.setChecked(false);
            }
            FLStoreInfo nearStore = flReceiveAddressModel.getStoreInfo();
            // A store counts only when both its name and its code are non-empty. Otherwise the
            // no-store message is shown.
            boolean hasNearStoreLatlng = nearStore != null && !TextUtils.isEmpty(nearStore.getStore_name())  && !TextUtils.isEmpty(nearStore.getStore_code());
            if (hasNearStoreLatlng) {
                tvNearStore.setVisibility(View.VISIBLE);
                // The delivery flag picks the blue in-fence message or the grey out-of-fence one.
                // Both put the store name into a string resource.
                if (nearStore.isDeliveryFlag()) {
                    tvNearStore.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_22a8fd));
                    tvNearStore.setText(mContext.getString(R.string.fl_near_store_in_fence, nearStore.getStore_name()));
                } else {
                    tvNearStore.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_999999));
                    tvNearStore.setText(mContext.getString(R.string.fl_near_store_out_fence, nearStore.getStore_name()));
                }
            } else {
                tvNearStore.setVisibility(View.VISIBLE);
                tvNearStore.setTextColor(ContextCompat.getColor(mContext, R.color.fl_color_999999));
                tvNearStore.setText(mContext.getString(R.string.fl_near_no_store));

            }
            ivEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_type", 1);
                    bundle.putInt("addr_type", flReceiveAddressModel.getAddrtype());
                    bundle.putInt("addr_id", flReceiveAddressModel.getAddrid());
                    Router.getInstance().openRouter(mContext, "sxaddaddr", bundle);
                }
            });
            cbDefalutAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckBox toggles its own checked state before this listener runs. The row
                    // shows model state again only when it is rebound.
                    onDefalutReceiveAddressChangeListener.onDefalutReceiveAddressChangeListener(flReceiveAddressModel.getAddrid());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row selection works only in the mode without the checkbox. The chosen store
                    // is saved under fl_store_model as fastjson text, and the posted event itself
                    // carries no data.
                    if (!showDefuatCheckBox) {
                        PreferencesUtils.putString("fl_store_model", JSONObject.toJSONString(flReceiveAddressModel.getStoreInfo()));
                        Events.post(new FLStoreSelectedEvent());
                    }
                }
            });
        }
    }


}
