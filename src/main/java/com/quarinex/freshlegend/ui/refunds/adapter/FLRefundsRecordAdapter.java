/*
 * Binds refund records into a RecyclerView list. The adapter inflates one item layout per record
 * and passes each record to a holder, which fills in store, refund number, status, amounts and
 * time, and nests a second RecyclerView of the record's products. The nested list starts out
 * showing only the first product. When a record has two or more products, a toggle row switches
 * between that first product and the full list. Tapping the contact label opens a customer chat
 * page keyed by refund id, and tapping the whole item routes to the refund detail screen.
 */
package com.quarinex.freshlegend.ui.refunds.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.refunds.model.FLApplyRefundsListModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.kidsoder.ui.order.model.ProductListBean;
import com.quarinex.router.Router;
import com.quarinex.router.util.TextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the base adapter's mItemList, and every row uses the same holder type whatever
 * the viewType.
 */
public class FLRefundsRecordAdapter extends RecyclerListAdapter<FLApplyRefundsListModel.RefundListBean> {

    public FLRefundsRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the view to the RecyclerView; the
        // holder also keeps the adapter's context for loading resources.
        return new RefundsListHolder(mInflater.inflate(R.layout.fl_item_refunds_list, parent, false), mContext);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundsListHolder refundsListHolder = (RefundsListHolder) holder;
        // The cast relies on onCreateRealViewHolder creating nothing but RefundsListHolder
        // instances.
        refundsListHolder.bindView(mItemList.get(position));
    }

    public class RefundsListHolder extends RecyclerView.ViewHolder {
        private ImageView ivStoreLogo;
        private TypeFaceTextView tvStoreName;
        private TypeFaceTextView tvOrdernum;
        private TypeFaceTextView tvStatus;
        private TypeFaceTextView tvApplyMoney;
        private TypeFaceTextView tvActualMoney;
        private TypeFaceTextView tvContactCustomer;
        private TypeFaceTextView tvTime;
        private DisplayImageOptions displayImageOptions;
        private RecyclerView goodsRecyclerView;
        private FLRefundInfoGoodsListAdapter flRefundsListGoodsAdapter;
        /**
         * Holds the single product shown while the row is collapsed; it lives as long as the
         * holder, so bindView clears it before each new record.
         */
        private List<ProductListBean> showList = new ArrayList<>();
        private Context context;

        private LinearLayout llShowMore;
        private TypeFaceTextView tvMore;

        public RefundsListHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ivStoreLogo = (ImageView) itemView.findViewById(R.id.iv_storelogo);
            tvStoreName = (TypeFaceTextView) itemView.findViewById(R.id.tv_store_name);
            tvOrdernum = (TypeFaceTextView) itemView.findViewById(R.id.tv_ordernum);
            tvStatus = (TypeFaceTextView) itemView.findViewById(R.id.tv_status);
            tvApplyMoney = (TypeFaceTextView) itemView.findViewById(R.id.tv_apply_money);
            tvActualMoney = (TypeFaceTextView) itemView.findViewById(R.id.tv_actual_money);
            tvContactCustomer = (TypeFaceTextView) itemView.findViewById(R.id.tv_contact_customer);
            tvTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            llShowMore=(LinearLayout)itemView.findViewById(R.id.ll_show_more);
            tvMore=(TypeFaceTextView)itemView.findViewById(R.id.tv_more)            ;
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.goods_recyclerview);
            // Added in the constructor rather than in bindView, so each holder attaches this
            // divider once however often it is rebound; the last goods row gets no divider.
            RecyclerViewDivider.with(mContext).hideLastDivider().color(mContext.getResources().getColor(R.color.fl_color_dbdbdb)).size(1).build().addTo(goodsRecyclerView);
            // Built once per holder and reused for every logo load in bindView.
            displayImageOptions = ImageLoaderUtils.createDisplayImageOptions(R.mipmap.fl_icon_order_store, null);
        }

        public void bindView(final FLApplyRefundsListModel.RefundListBean refundListBean) {
            ImageLoaderUtils.displayImageForList(ivStoreLogo, refundListBean.getStoreLogo(),
                    displayImageOptions);
            tvStoreName.setText(refundListBean.getStoreName());
            tvOrdernum.setText("退款单号：" + refundListBean.getRefundId());
            tvStatus.setText(refundListBean.getStateDesc());
            tvApplyMoney.setText("申请金额：¥" + refundListBean.getFormatApplyRefundAmount());

            // The actual refund amount appears only for state 7 or 6 and only when its formatted
            // text is non-empty; otherwise INVISIBLE hides it but keeps its space in the layout,
            // unlike GONE.
            if (7 == refundListBean.getState() || 6 == refundListBean.getState()) {
                if (!TextUtils.isEmpty(refundListBean.getFormatRefundAmount())) {
                    tvActualMoney.setVisibility(View.VISIBLE);
                    tvActualMoney.setText("实退金额：¥" + refundListBean.getFormatRefundAmount());
                } else {
                    tvActualMoney.setVisibility(View.INVISIBLE);
                }
            } else {
                tvActualMoney.setVisibility(View.INVISIBLE);
            }
            tvTime.setText(refundListBean.getRefundTimeDesc());
            // A new listener is set on every bind so the captured refundListBean is the record
            // this recycled holder currently shows.
            tvContactCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_CUSTOMER_IM_PROD+"?refundId="+refundListBean.getRefundId());
                }
            });
            // Each bind builds a fresh layout manager and goods adapter, so nothing from the
            // record previously bound to this holder carries over into the nested list.
            showList.clear();
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            flRefundsListGoodsAdapter = new FLRefundInfoGoodsListAdapter(mContext,2);
            //设置退款单id
            flRefundsListGoodsAdapter.setRefundId(refundListBean.getRefundId());

            // Only the first product goes in at first, which gives the collapsed view; for example
            // a record with 3 products shows 1 row until the toggle is tapped.
            if(refundListBean.getProductList()!=null&&refundListBean.getProductList().size()>0){
                showList.add(refundListBean.getProductList().get(0));
                flRefundsListGoodsAdapter.setDataList(showList);
                goodsRecyclerView.setAdapter(flRefundsListGoodsAdapter);
                flRefundsListGoodsAdapter.notifyDataSetChanged();

            }
            // The toggle row is shown only when there is more to reveal, i.e. two or more
            // products; label and down arrow are reset here because the fresh goods adapter always
            // starts collapsed.
            if (refundListBean.getProductList()!=null&&refundListBean.getProductList().size()>1){
                llShowMore.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                // setCompoundDrawables draws with the drawable's existing bounds, so they must be
                // set first or the arrow would not show at its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvMore.setCompoundDrawables(null,null,drawable,null);
                tvMore.setText("展开");
            }else {
                llShowMore.setVisibility(View.GONE);
            }
            llShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    // The goods adapter's current size decides the direction: exactly 1 means
                    // collapsed, so all products are loaded; any other size collapses back to the
                    // first. With 4 products, one tap shows 4 rows and an up arrow, and the next
                    // tap shows 1 row and a down arrow.
                    if(flRefundsListGoodsAdapter.getDataList().size()==1){
                        flRefundsListGoodsAdapter.clear();
                        flRefundsListGoodsAdapter.addAll(refundListBean.getProductList());
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_up_gray);
                        tvMore.setText("收起");
                    }else {
                        flRefundsListGoodsAdapter.clear();
                        flRefundsListGoodsAdapter.addItem(refundListBean.getProductList().get(0));
                        drawable = context.getResources().getDrawable(R.drawable.fl_icon_arrow_down_gray);
                        tvMore.setText("展开");
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMore.setCompoundDrawables(null,null,drawable,null);
                    flRefundsListGoodsAdapter.notifyDataSetChanged();
                }
            });

            // 跳转afterSale详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the refund id, under the key refund_id.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("refund_id", refundListBean.getRefundId());
                    Router.getInstance().openRouter(mContext, "sxrefundgoodsdetail", mBundle);
                }
            });

        }
    }
}
