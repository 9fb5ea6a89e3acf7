/*
 * Builds the rows of a refund-apply list: store logo and name, order number, time, the first
 * product of the order, an action button or a status text, and an expand control when the order
 * has more than one product. onCreateItemViewHolder inflates the row, and onBindItemViewHolder
 * hands the model and position to RefundApplyViewHolder.bind, which also sets up a nested
 * RefundGoodsAdapter for the products. The action button forwards its position to
 * OnRefundClickListener, and the contact view opens a route built from the order id and the
 * configured app code. Each bind removes type 112 entries from the model's own command list, so
 * the model changes, not just the view.
 */
package order.refund.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;
import divider.RecyclerViewDivider;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.app.ApiUrls;
import app.config.ConfigManager;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.FLRefundApplyModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.view.NoScrollRecyclerView;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefundApplyAdapter extends BaseRecyclerAdapter<FLRefundApplyModel> {

    /**
     * Called from the action button with the row position.
     */
    private OnRefundClickListener listener;

    public RefundApplyAdapter(Context context,OnRefundClickListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attach false applies the row root's layout params without adding
        // the view yet.
        return new RefundApplyViewHolder(mInflater.inflate(R.layout.fl_item_refund_apply, parent, false));
    }


    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((RefundApplyViewHolder) holder).bind(mDataList.get(position),position);
    }

    public interface OnRefundClickListener{
        void onRefundClick(int position);
    }

    public class RefundApplyViewHolder extends RecyclerView.ViewHolder {

        private ImageView storeLogo;
        private TypeFaceTextView storeName;
        private TypeFaceTextView orderId;
        private TypeFaceTextView timeView;
        private TypeFaceTextView moreView;
        private TypeFaceTextView contactView;
        private TypeFaceTextView actionButton;
        private TypeFaceTextView refundDescView;
        private LinearLayout showMoreLayout;
        private RelativeLayout buttonLayout;
        private NoScrollRecyclerView goodsRecyclerView;
        /**
         * Rebuilt on every bind, with the store image as its resource.
         */
        private DisplayImageOptions imageOptions;

        public RefundApplyViewHolder(View itemView) {
            super(itemView);


            storeLogo = (ImageView) itemView.findViewById(R.id.iv_storelogo);
            storeName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            orderId = (TypeFaceTextView) itemView.findViewById(R.id.tv_orderid);
            timeView = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            moreView = (TypeFaceTextView) itemView.findViewById(R.id.tv_more);
            contactView = (TypeFaceTextView) itemView.findViewById(R.id.tv_contact_customer);
            actionButton = (TypeFaceTextView) itemView.findViewById(R.id.tv_button);
            refundDescView = (TypeFaceTextView) itemView.findViewById(R.id.tv_refund_desc);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_more);
            buttonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_button);
            goodsRecyclerView = (NoScrollRecyclerView) itemView.findViewById(R.id.goods_recyclerview);
        }

        public void bind(final FLRefundApplyModel model,final int position) {

            imageOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_order_store, null);
            ImageLoaderUtils.displayMedium(storeLogo, model.getStoreLogo(), imageOptions);
            storeName.setText(model.getStoreName());
            orderId.setText("订单号：" + model.getOrderId());
            timeView.setText(model.getOrderTimeStr());

            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is filled from a format string with the literal "0104", the order
                    // id and the app code, in that order, then opened from mContext.
                    Router.getInstance().build(String.format(ApiUrls.ShareUrls.IM_TALK_REFUND_URL, "0104", model.getOrderId(), ConfigManager.getInstance().getAppCode())).navigate(mContext);
                }
            });
            // A new layout manager and goods adapter are set on every bind, so a reused row always
            // starts collapsed, whatever state its previous order had.
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            final RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(mContext,RefundGoodsAdapter.ITEM_MODE_1);
            if (model.getProductList() != null && model.getProductList().size() > 0) {
                // subList(0,1) is a view backed by the model's product list and holds only the
                // first product; an empty or null list leaves the nested adapter with no data.
                goodsAdapter.setDataList(model.getProductList().subList(0,1));
            }

            goodsRecyclerView.setAdapter(goodsAdapter);

            goodsAdapter.notifyDataSetChanged();
            // The same RecyclerView is bound again and again, so the divider is added only when
            // none exists; otherwise each bind would stack another one.
            if (goodsRecyclerView.getItemDecorationCount() == 0) {
                RecyclerViewDivider.with(mContext)
                        .builder()
                        .color(mContext.getResources().getColor(R.color.fl_color_dbdbdb))
                        .size(1)
                        .build().addTo(goodsRecyclerView);
            }

            List<FLRefundApplyModel.CommandBean> command ;
            if (model.getCommand()!=null){
                command = model.getCommand();
            }else {
                // A null command list becomes an empty list, so the loops below and the click
                // handler always have a list to walk.
                command = new ArrayList<>();
            }
            // Removing through the iterator avoids a ConcurrentModificationException; when the
            // model's own list is used it shrinks in place. Example: types [112, 115] leave [115].
            Iterator<FLRefundApplyModel.CommandBean> iterator = command.iterator();

            while (iterator.hasNext()){
                // Appending an empty string turns the type into text, so the comparison works
                // whatever type getType returns.
                if ("112".equals(iterator.next().getType()+"")){
                    iterator.remove();
                }
            }

            // If several 115 commands exist, the last one's text wins. If there are none, the
            // button text is empty.
            actionButton.setText("");
            for (FLRefundApplyModel.CommandBean entity : command) {
                if (TextUtils.equals(entity.getType() + "", "115")) {
                    actionButton.setText(entity.getText());
                }
            }

            refundDescView.setText(model.getRefundStatusDesc());

            // Status 1 shows the action button and hides the description; every other status shows
            // the description and hides the button.
            if (1==model.getRefundStatus()){
                refundDescView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
            }else {
                refundDescView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }

            // The click handler keeps this list, with the 112 entries already removed.
            final List<FLRefundApplyModel.CommandBean> finalCommand = command;
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called once per type 115 entry, so two such entries report
                    // the position twice, and none makes the click do nothing.
                    for (FLRefundApplyModel.CommandBean entity:finalCommand){
                        if (TextUtils.equals("" + entity.getType(), "115")) {
                            listener.onRefundClick(position);
                        }
                    }
                }
            });

            // More than one product shows the expand control with a down arrow; one product or
            // none hides it.
            if (model.getProductList() != null && model.getProductList().size() > 1) {
                showMoreLayout.setVisibility(View.VISIBLE);

                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set first
                // or the arrow would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                moreView.setCompoundDrawables(null, null, drawable, null);
                moreView.setText("展开");

            } else {
                showMoreLayout.setVisibility(View.GONE);
            }
            showMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    // A size of 1 means collapsed: the full list replaces it and the arrow turns
                    // up. Any other size collapses back to the first product. Example: with three
                    // products the first tap shows 3 rows, the second shows 1.
                    if (goodsAdapter.getDataList().size() == 1) {
                        goodsAdapter.clearData();
                        goodsAdapter.addDataList(model.getProductList());
                        drawable = mContext.getResources().getDrawable(R.mipmap.fl_icon_arrow_up_gray);
                        moreView.setText("收起");

                    } else {
                        goodsAdapter.clearData();
                        goodsAdapter.addItem(model.getProductList().get(0));
                        drawable = mContext.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                        moreView.setText("展开");
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    moreView.setCompoundDrawables(null, null, drawable, null);

                    // clearData and the add calls only change the data; this redraws the nested
                    // list.
                    goodsAdapter.notifyDataSetChanged();

                }
            });
        }
    }
}
