/*
 * Builds one shipment row per SubListBean: delivery-type chips, an optional last-arrival option,
 * either the receive-address block or the pick-up block, delivery and pick-up times, the warehouse
 * name and a goods list that can be expanded and collapsed. getView wraps the supplied view in a
 * DeliveryViewHolder and calls bind with the item at that position. bind reads the bean together
 * with the address stored by setReceive, so that address must be set before rows are bound. Taps
 * are not acted on here; they are passed to the shared PackageListener, and most of them only when
 * the same conditions that show the matching arrow hold.
 */
package app.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderReceiveAddressModel;
import com.quarinex.freshlegend.order.order.ui.model.GListBean;
import com.quarinex.freshlegend.order.order.ui.model.ItemsBean;
import com.quarinex.freshlegend.order.order.ui.model.StoreInfoBean;
import com.quarinex.freshlegend.order.order.ui.model.SubListBean;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ScreenUtils;

import java.util.ArrayList;

/**
 * desc 物流
 */

public class OrderDeliveryAdapter extends BaseLinearAdapter<SubListBean> {

    /**
     * Callback shared by every row; bind passes taps to it, and only the delivery-type handler
     * checks it for null before calling.
     */
    private OrderDetailAdapter.PackageListener listener;
    /**
     * Read by bind when a row is bound, so rows bound before setReceive keep the empty-address
     * state until they are bound again.
     */
    private FLOrderReceiveAddressModel receiveAddress;

    /**
     * Only stores the model; rows already on screen show it only after they are bound again.
     */
    public void setReceive(FLOrderReceiveAddressModel receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    /**
     * rId is the row layout handed to the base adapter; it must contain every view id the holder
     * constructor looks up.
     */
    public OrderDeliveryAdapter(Context context, int rId, ArrayList<SubListBean> data, OrderDetailAdapter.PackageListener listener) {
        super(context, rId, data);
        this.listener = listener;
    }

    @Override
    protected View getView(final int position, View contentView, ViewGroup viewGroup, boolean isCreate) {
        // A fresh holder is built on each call, so every view lookup and every click listener is
        // redone each time a row is bound.
        DeliveryViewHolder holder = new DeliveryViewHolder(contentView);
        holder.bind(getItem(position));
        return null;
    }

    /**
     * Caches the child views of one row in its constructor, then fills them and attaches listeners
     * in bind.
     */
    public class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout receiveLayout;
        private TypeFaceTextView receiveAddressText;
        private TypeFaceTextView receiverNameText;
        private TypeFaceTextView receiverPhoneText;
        private ImageView receiverArrow;
        private TypeFaceTextView receiveEmptyText;
        private RelativeLayout receiveRelative;
        private RelativeLayout receiveTimeLayout;
        private ImageView receiveTimeArrow;
        private TypeFaceTextView receiveTimeText;
        private RelativeLayout receiveRootLayout;
        private LinearLayout pickLayout;
        private RelativeLayout pickSiteLayout;
        private TypeFaceTextView pickSiteText;
        private RelativeLayout pickTimeLayout;
        private TypeFaceTextView pickTimeText;
        private ImageView pickSiteArrow;
        private TypeFaceTextView pickTypeText;
        private ImageView pickTimeArrow;
        private ImageView storeLogo;
        private TypeFaceTextView storeNameText;
        private TypeFaceTextView totalGoodsText;
        private LinearLayout showMoreLayout;
        private TypeFaceTextView showMoreText;
        private ImageView showMoreArrow;
        private XLinearLayout goodsLayout;
        private XLinearLayout deliveryTypeLayout;
        private RelativeLayout lastArrivalLayout;
        private ImageView lastArrivalCheck;
        private TypeFaceTextView lastArrivalTimeText;
        private LinearLayout lastArrivalCheckLayout;
        private ImageView arriPayArrow;

        public DeliveryViewHolder(View itemView) {
            super(itemView);
            deliveryTypeLayout = itemView.findViewById(R.id.xl_delivery);
            // Delivery-type chips are laid out side by side instead of stacked.
            deliveryTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
            receiveLayout = itemView.findViewById(R.id.ll_receive);
            receiveAddressText = itemView.findViewById(R.id.tv_receiver_address);
            receiverNameText = itemView.findViewById(R.id.tv_receiver_name);
            receiverPhoneText = itemView.findViewById(R.id.tv_receiver_phone);
            receiverArrow = itemView.findViewById(R.id.iv_receiver_right_arrow);
            receiveEmptyText = itemView.findViewById(R.id.tv_receive_empty);
            receiveRelative = itemView.findViewById(R.id.rl_receive);
            receiveTimeLayout = itemView.findViewById(R.id.rl_receive_time);
            receiveTimeText = itemView.findViewById(R.id.tv_receive_time);
            receiveRootLayout = itemView.findViewById(R.id.rl_receive_root);
            receiveTimeArrow = itemView.findViewById(R.id.iv_receive_time_arrow_right);

            pickLayout = itemView.findViewById(R.id.ll_pick);
            pickSiteLayout = itemView.findViewById(R.id.rl_picksite);
            pickTimeLayout = itemView.findViewById(R.id.rl_picktime);
            pickSiteText = itemView.findViewById(R.id.tv_pick_site);
            pickTimeText = itemView.findViewById(R.id.tv_pick_time);
            pickTypeText = itemView.findViewById(R.id.tv_pick_type);
            pickSiteArrow = itemView.findViewById(R.id.iv_pick_site_arrow_right);
            pickTimeArrow = itemView.findViewById(R.id.iv_pick_time_arrow_right);
            storeLogo = itemView.findViewById(R.id.iv_store_logo);
            storeNameText = itemView.findViewById(R.id.tv_store_name);
            totalGoodsText = itemView.findViewById(R.id.tv_total_goods);
            showMoreLayout = itemView.findViewById(R.id.ll_show_more);
            showMoreText = itemView.findViewById(R.id.tv_show);
            showMoreArrow = itemView.findViewById(R.id.iv_show_more);
            goodsLayout = itemView.findViewById(R.id.xl_goods);

            lastArrivalLayout = itemView.findViewById(R.id.rl_lastarr);
            lastArrivalCheck = itemView.findViewById(R.id.iv_lastarr_check);
            lastArrivalTimeText = itemView.findViewById(R.id.tv_last_arrtime);
            lastArrivalCheckLayout = itemView.findViewById(R.id.ll_lastarr_check);
            arriPayArrow = itemView.findViewById(R.id.iv_arri_pay_right);
        }

        public void bind(final SubListBean subListBean) {
			// A new chip adapter is built on each bind over the bean's own delivery-type list, so
			// chip positions match indexes into getDeliveryType().
			DeliveryTypeAdapter typeAdapter=new DeliveryTypeAdapter(context,R.layout.item_order_delivery_type,subListBean.getDeliveryType());
            deliveryTypeLayout.setAdapter(typeAdapter);
			// A chip tap is forwarded only when that entry's isSupport is 1 and its isCd is not 1;
			// for example isSupport 1 and isCd 0 sends its type, while isSupport 0, or isCd 1,
			// does nothing.
			deliveryTypeLayout.setOnItemClickListener(new XLinearLayout.OnItemClickListener() {
                @Override
                public void onItemClicked(View row,Object data,int position) {
                    //1代表支持配送 0不支持配送
                    if(subListBean.getDeliveryType().get(position).getIsSupport() == 1 && subListBean.getDeliveryType().get(position).getIsCd() != 1){
                        if(listener != null){
                            listener.onItemClick(subListBean.getDeliveryType().get(position).getType());
                        }
                    }
                }
            });

            // The last-arrival row appears only when the selected delivery type is 3, the info
            // exists with isSupport 1, and at least one date is offered; in every other case it is
            // hidden.
            int deliveryType = subListBean.getSelectDeliveryType();
            if(deliveryType == 3 && subListBean.getLastArrivalInfo() != null && subListBean.getLastArrivalInfo().getIsSupport() == 1 &&
                    subListBean.getLastArrivalInfo().getLastArrivalDate() != null && subListBean.getLastArrivalInfo().getLastArrivalDate().size() > 0){
                // With exactly one date there is nothing to pick, which matches the more-than-one
                // check in the date tap handler further down.
                if(subListBean.getLastArrivalInfo().getLastArrivalDate().size() == 1){//只有一个日期，向下箭头消失
                    arriPayArrow.setVisibility(View.GONE);
                }else{
                    arriPayArrow.setVisibility(View.VISIBLE);
                }
                lastArrivalLayout.setVisibility(View.VISIBLE);
                // The radio image follows getIScd: 1 shows checked, any other value shows
                // unchecked.
                if(subListBean.getLastArrivalInfo().getIScd() == 1){
                    lastArrivalCheck.setImageResource(R.drawable.fl_icon_order_radio_checked);
                }else{
                    lastArrivalCheck.setImageResource(R.drawable.fl_icon_order_radio_unchecked);
                }
                // The selected date is a number turned into a string by concatenation, then
                // formatted as yyyy-MM-dd.
                lastArrivalTimeText.setText(FreshLegendUtils.formatTimestamp(subListBean.getLastArrivalInfo().getSelectLastArrivalDate() + "","yyyy-MM-dd"));
            }else{
                lastArrivalLayout.setVisibility(View.GONE);
            }

            //文案和前面的radiogroup都是可以点击的
            lastArrivalCheckLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwarded whenever the info is present and isSupport is non-zero; the
                    // selected delivery type is not checked here.
                    if(subListBean.getLastArrivalInfo() != null && subListBean.getLastArrivalInfo().getIsSupport() != 0){
                        listener.onLastArrivalCheckClick();
                    }
                }
            });
            lastArrivalTimeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date picker is requested only when more than one date exists, the same
                    // rule that shows the arrow above.
                    if(subListBean.getLastArrivalInfo() != null && subListBean.getLastArrivalInfo().getIsSupport() != 0 &&
                            subListBean.getLastArrivalInfo().getLastArrivalDate() != null && subListBean.getLastArrivalInfo().getLastArrivalDate().size() > 1){//大于一个日期才可选择
                        listener.onLastArrivalDateClick();
                    }
                }
            });

            // Type 4 shows the receive block and any other type shows the pick block; both blocks
            // are still filled in below whichever is visible.
            if (subListBean.getSelectDeliveryType() == 4) {
                pickLayout.setVisibility(View.GONE);
                receiveLayout.setVisibility(View.VISIBLE);
            } else {
                pickLayout.setVisibility(View.VISIBLE);
                receiveLayout.setVisibility(View.GONE);
            }

            receiveRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwarded even in the empty state, so the listener is reached whether or not
                    // an address exists.
                    listener.onReceiveAddressClick();
                }
            });
            // An addrid of -1 counts the same as having no address at all.
            if (receiveAddress == null || -1 == receiveAddress.getAddrid()) {
                receiveRelative.setVisibility(View.GONE);
                receiveEmptyText.setVisibility(View.VISIBLE);
            } else {
                receiveRelative.setVisibility(View.VISIBLE);
                receiveEmptyText.setVisibility(View.GONE);
                receiverPhoneText.setText(receiveAddress.getMobile());
                receiverNameText.setText(receiveAddress.getName());
                // Main and additional address are joined with no separator.
                receiveAddressText.setText(receiveAddress.getAddress() + receiveAddress.getAdditionaddress());
            }

            //送达时间
            StoreInfoBean finalStoreInfo = subListBean==null?null:subListBean.getStoreInfo();
            // Uses the first time slot whose isCd is 1; if none matches, start and end stay empty
            // and the text ends with just the date and "~".
            if(finalStoreInfo != null && finalStoreInfo.getSelectReceiveTime() != null){
                receiveTimeLayout.setVisibility(View.VISIBLE);
                String selectDate = finalStoreInfo.getSelectReceiveTime().getDate();
                String start = "";
                String end = "";
                for(StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean time : finalStoreInfo.getSelectReceiveTime().getTime()){
                    if(time.getIsCd() == 1){
                        start = time.getStart();
                        end = time.getEnd();
                        break;
                    }
                }
                receiveTimeText.setText("送达时间：" + selectDate + " " + start + "~" + end);
            }else{
                // Both branches make the time row visible; without a selected time it shows a
                // fixed as-soon-as-possible text.
                receiveTimeLayout.setVisibility(View.VISIBLE);
                receiveTimeText.setText("送达时间：尽快送达");
            }


            //有多个可选送达时间时才显示箭头
            if(finalStoreInfo != null && finalStoreInfo.getSelectReceiveTime() != null &&
                    finalStoreInfo.getReceiveTimes() != null && finalStoreInfo.getReceiveTimes().size() != 0){
                // Arrow rule: more than one receive day shows it, and a single day shows it only
                // if it has more than one slot. For example, one day with one slot leaves it
                // INVISIBLE, which keeps its space; two days make it VISIBLE.
                if(finalStoreInfo.getReceiveTimes().size() == 1){
                    if(finalStoreInfo.getReceiveTimes().get(0).getTime() != null && finalStoreInfo.getReceiveTimes().get(0).getTime().size() > 1){
                        receiveTimeArrow.setVisibility(View.VISIBLE);
                    }else{
                        receiveTimeArrow.setVisibility(View.INVISIBLE);
                    }
                }else{
                    receiveTimeArrow.setVisibility(View.VISIBLE);
                }
            }else{
                receiveTimeArrow.setVisibility(View.INVISIBLE);
            }
            // Repeats the arrow condition exactly, so a tap opens the time picker only when the
            // arrow is visible.
            receiveTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //有多个可选送达时间时才可点击
                    if(finalStoreInfo != null && finalStoreInfo.getSelectReceiveTime() != null &&
                            finalStoreInfo.getReceiveTimes() != null && finalStoreInfo.getReceiveTimes().size() != 0){
                        if(finalStoreInfo.getReceiveTimes().size() == 1){
                            if(finalStoreInfo.getReceiveTimes().get(0).getTime() != null && finalStoreInfo.getReceiveTimes().get(0).getTime().size() > 1){
                                listener.onReceiveTimeClick();
                            }
                        }else{
                            listener.onReceiveTimeClick();
                        }
                    }
                }
            });


            //提货点信息
            if(finalStoreInfo != null && finalStoreInfo.getSelectAvailDeliveryLocal() != null){
                // Caps the site text at the screen width minus 120 dp.
                pickSiteText.setMaxWidth(ScreenUtils.getScreenWidth() - DisplayUtils.dpToPx(120.0F));
                // Prefix is the pickLabel with a full-width colon added when non-empty, else the
                // default pick-point label; name and address follow with no separator.
                pickSiteText.setText((TextUtils.isEmpty(finalStoreInfo.getSelectAvailDeliveryLocal().getPickLabel()) ? "提货点：" : finalStoreInfo.getSelectAvailDeliveryLocal().getPickLabel() + "：") +
                        finalStoreInfo.getSelectAvailDeliveryLocal().getName() + finalStoreInfo.getSelectAvailDeliveryLocal().getAddress());

                // Without a selected pick-up time, pickTimeText is left as it was.
                if(finalStoreInfo.getSelectAvailDeliveryLocal().getSelectDeliveryTime() != null){
                    String selectDate = finalStoreInfo.getSelectAvailDeliveryLocal().getSelectDeliveryTime().getDate();
                    String start = "";
                    String end = "";
                    for(StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean.TimeBean time : finalStoreInfo.getSelectAvailDeliveryLocal().getSelectDeliveryTime().getTime()){
                        if(time.getIsCd() == 1){
                            start = time.getStart();
                            end = time.getEnd();
                            break;
                        }
                    }
                    //没有选中的时间段时取第一个
                    if(TextUtils.isEmpty(start)){
                        start = finalStoreInfo.getSelectAvailDeliveryLocal().getSelectDeliveryTime().getTime().get(0).getStart();
                        end = finalStoreInfo.getSelectAvailDeliveryLocal().getSelectDeliveryTime().getTime().get(0).getEnd();
                    }
                    // timeLabel is handled like pickLabel: used with a colon when present, else a
                    // default label.
                    pickTimeText.setText((TextUtils.isEmpty(finalStoreInfo.getSelectAvailDeliveryLocal().getTimeLabel()) ? "提货时间：" : finalStoreInfo.getSelectAvailDeliveryLocal().getTimeLabel() + "：") + selectDate + " " + start + "~" + end);
                }

                //多个提货点时显示箭头
               if(finalStoreInfo.getAvailDeliveryLocal() != null && finalStoreInfo.getAvailDeliveryLocal().size() > 1){
                   pickSiteArrow.setVisibility(View.VISIBLE);
                   pickSiteLayout.setEnabled(true);
               }else{
                   pickSiteArrow.setVisibility(View.INVISIBLE);
                   pickSiteLayout.setEnabled(false);
               }
               // canSelectPickTime decides the arrow here and also guards the pick-time tap below,
               // so the two stay in step.
               if(finalStoreInfo.canSelectPickTime()){
                   pickTimeArrow.setVisibility(View.VISIBLE);
               }else{
                   pickTimeArrow.setVisibility(View.INVISIBLE);
               }

                // Type 2 and type 0 each get their own label; any other value leaves the text as
                // the layout had it.
                if(finalStoreInfo.getSelectAvailDeliveryLocal().getType() == 2){
                    pickTypeText.setText("门店");
                }else if(finalStoreInfo.getSelectAvailDeliveryLocal().getType() == 0){
                    pickTypeText.setText("提货点");
                }
            }

            // Set even when no pick-up site was filled in above; the enabled state set earlier
            // controls whether it fires.
            pickSiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPickSiteClick();
                }
            });

            pickTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(finalStoreInfo != null && finalStoreInfo.canSelectPickTime()){
                        listener.onPickTimeClick();
                    }
                }
            });

            // The count comes from getNum, not from the size of the item list.
            storeNameText.setText("发货仓：" + subListBean.getStoreName());
            totalGoodsText.setText("共" + subListBean.getNum() + "件");

            // First visibility guess uses raw items only; it is decided again below once combo
            // children are added, since the expanded list can only be longer.
            if (subListBean.getItems().size() > 3) {
                showMoreLayout.setVisibility(View.VISIBLE);
                showMoreText.setText("展开");
                showMoreArrow.setImageResource(R.mipmap.fl_icon_arrow_down_gray);
            } else {
                showMoreLayout.setVisibility(View.GONE);
            }

            ArrayList<ItemsBean> allItems = new ArrayList<>();
            ArrayList<ItemsBean> dataList;
            // allItems keeps each item followed directly by its expanded children, so combo parts
            // display beneath their parent.
            for(ItemsBean itemsBean : subListBean.getItems()){
                //将组合商品也加进去
                allItems.add(itemsBean);
                // When pmSingalType is 8 and gList is non-empty, each child becomes a new
                // ItemsBean of type 4 carrying the parent's pmSingalName. For example, two items
                // where one has three children give five entries.
                if(8 == itemsBean.getPmSingalType() && itemsBean.getGList() != null && itemsBean.getGList().size() > 0){
                    for(GListBean gListBean : itemsBean.getGList()){
                        ItemsBean bean = new ItemsBean();
                        bean.setId(gListBean.getId());
                        bean.setTitle(gListBean.getName());
                        bean.setNum(gListBean.getNum());
                        bean.setPic(gListBean.getPic());
                        bean.setAttr(gListBean.getAttr());
                        bean.setType(4);
                        bean.setPmName(itemsBean.getPmSingalName());
                        allItems.add(bean);
                    }
                }
            }
            ItemsAdapter itemsAdapter;
            // In the five-entry example the list starts collapsed at three entries with the expand
            // control shown, even though the raw items were only two.
            if (allItems.size() > 3) {
                // The three-entry slice is copied into its own list, so the adapter does not hold
                // a view backed by allItems.
                dataList = new ArrayList<>(allItems.subList(0, 3));
                showMoreLayout.setVisibility(View.VISIBLE);
                showMoreText.setText("展开");
                showMoreArrow.setImageResource(R.mipmap.fl_icon_arrow_down_gray);
                itemsAdapter = new ItemsAdapter(OrderDeliveryAdapter.this.context,R.layout.item_order_goods,dataList);
                goodsLayout.setAdapter(itemsAdapter);
            } else {
                itemsAdapter = new ItemsAdapter(OrderDeliveryAdapter.this.context,R.layout.item_order_goods,allItems);
                goodsLayout.setAdapter(itemsAdapter);
            }
			// Refreshes the goods list after the adapter is attached.
			itemsAdapter.notifyDataSetChanged();

            // The click handler captures this adapter and allItems; neither is reassigned, so the
            // toggle always works on this bind's data.
            final ItemsAdapter finalItemsAdapter = itemsAdapter;
            showMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is read from the current data size: more than three means expanded, so
                    // it collapses to the first three; otherwise it expands to all entries. With
                    // five entries taps alternate 3, 5, 3. With three or fewer the control is
                    // hidden, so this path is not reached.
                    if (finalItemsAdapter.getDataSize() > 3) {
                        finalItemsAdapter.setData(new ArrayList<>(allItems.subList(0, 3)));
                        showMoreText.setText("展开");
                        showMoreArrow.setImageResource(R.mipmap.fl_icon_arrow_down_gray);
                    } else {
                        finalItemsAdapter.setData(allItems);
                        showMoreText.setText("收起");
                        showMoreArrow.setImageResource(R.mipmap.fl_icon_arrow_up_gray);
                    }
                    // Needed after each setData so the layout redraws with the swapped list.
                    finalItemsAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
