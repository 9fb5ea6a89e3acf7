/*
 * Adapter for a list of refund orders, where each row shows the store, the refund number, the
 * status, the applied amount and the time, plus a nested product list. Each bind builds a fresh
 * RefundGoodsAdapter in mode 2 that first holds only the first product, and a "展开"/"收起" toggle
 * swaps it between that one product and the full list. A row tap and a product tap both open the
 * same detail route keyed by refund_id, and the contact button opens a chat link built from the
 * refund id and the app code.
 */
package order.refund.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.app.ApiUrls;
import app.config.ConfigManager;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.order.refund.model.FLApplyRefundsListModel;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;
import divider.RecyclerViewDivider;
import utils.StringUtils;

public class RefundListAdapter2 extends BaseRecyclerAdapter<FLApplyRefundsListModel.RefundListBean> {
    public RefundListAdapter2(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row's XML layout params
        // apply and the RecyclerView still attaches the view itself.
        return new RefundListViewHolder(inflater.inflate(R.layout.fl_item_refunds_list,parent,false),context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RefundListViewHolder)holder).bind(dataList.get(position));
    }

    public class RefundListViewHolder extends RecyclerView.ViewHolder{
        private ImageView storeLogo;
        private TypeFaceTextView storeName;
        private TypeFaceTextView orderNum;
        private TypeFaceTextView status;
        private TypeFaceTextView applyMoney;
        private TypeFaceTextView actualMoney;
        private TypeFaceTextView contactButton;
        private TypeFaceTextView time;
        private LinearLayout moreLayout;
        private TypeFaceTextView moreText;
        private RecyclerView goodsRecycler;
        private RefundGoodsAdapter goodsAdapter;
        /**
         * Reused across binds of this holder and cleared at the start of each bind, so it holds at
         * most the one collapsed product.
         */
        private List<ProductListBean> goodsList = new ArrayList<>();
        private DisplayImageOptions logoOptions;
        private Context context;
        public RefundListViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            storeLogo = (ImageView)itemView.findViewById(R.id.iv_storelogo);
            storeName = (TypeFaceTextView)itemView.findViewById(R.id.tv_store_name);
            orderNum = (TypeFaceTextView)itemView.findViewById(R.id.tv_ordernum);
            status = (TypeFaceTextView)itemView.findViewById(R.id.tv_status);
            applyMoney = (TypeFaceTextView)itemView.findViewById(R.id.tv_apply_money);
            actualMoney = (TypeFaceTextView)itemView.findViewById(R.id.tv_actual_money);
            contactButton = (TypeFaceTextView)itemView.findViewById(R.id.tv_contact_customer);
            time = (TypeFaceTextView)itemView.findViewById(R.id.tv_time);
            moreLayout = (LinearLayout)itemView.findViewById(R.id.ll_show_more);
            moreText = (TypeFaceTextView)itemView.findViewById(R.id.tv_more);
            goodsRecycler = (RecyclerView)itemView.findViewById(R.id.goods_recyclerview);
            logoOptions = ImageLoaderUtils.createCachedOptions(R.mipmap.fl_icon_order_store,null);
        }
        /**
         * Sets every view and listener on each call, because the holder may last have shown a
         * different refund.
         */
        public void bind(final FLApplyRefundsListModel.RefundListBean bean){
            ImageLoaderUtils.displayMedium(storeLogo,bean.getStoreLogo(),logoOptions);
            storeName.setText(bean.getStoreName());
            orderNum.setText("退款单号："+bean.getRefundId());
            status.setText(bean.getStateDesc());
            applyMoney.setText("申请金额：¥" + bean.getFormatApplyRefundAmount());
            // The actual refunded amount shows only in states 6 or 7 and only when its formatted
            // text is non-empty; INVISIBLE, unlike GONE, keeps its space in the layout.
            if(7 != bean.getState() && 6 != bean.getState()){
                actualMoney.setVisibility(View.INVISIBLE);
            } else {
                if(!StringUtils.isEmpty(bean.getFormatRefundAmount())){
                    actualMoney.setVisibility(View.VISIBLE);
                    actualMoney.setText("实退金额：¥"+bean.getFormatRefundAmount());
                } else {
                    actualMoney.setVisibility(View.INVISIBLE);
                }
            }
            time.setText(bean.getRefundTimeDesc());
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL template is filled with a fixed code, the refund id and the app
                    // code, in that order.
                    Router.getInstance().build(String.format(ApiUrls.ShareUrls.IM_TALK_REFUND_URL,
                            "0104",bean.getRefundId(), ConfigManager.getInstance().getAppCode())).navigate(RefundListAdapter2.this.context);
                }
            });
            goodsList.clear();
            goodsRecycler.setLayoutManager(new LinearLayoutManager(RefundListAdapter2.this.context));
            // A recycled holder already carries the divider, and adding it again on each bind
            // would stack decorations.
            if(goodsRecycler.getItemDecorationCount() == 0){
                RecyclerViewDivider.with(RefundListAdapter2.this.context).horizontal().color(RefundListAdapter2.this.context.getResources().getColor(R.color.fl_color_dbdbdb)).size(1).build().addTo(goodsRecycler);
            }
            // A new adapter on each bind; mode 2 hides prices and makes each product row open the
            // refund detail.
            goodsAdapter = new RefundGoodsAdapter(RefundListAdapter2.this.context, RefundGoodsAdapter.ITEM_MODE_2);
            goodsAdapter.setRefundId(bean.getRefundId());
            // Collapsed state: only the first product is shown, and an empty or null product list
            // leaves the recycler with no adapter.
            if(bean.getProductList() != null && bean.getProductList().size() >0){
                goodsList.add(bean.getProductList().get(0));
                goodsAdapter.setDataList(goodsList);
                goodsRecycler.setAdapter(goodsAdapter);
                goodsAdapter.notifyDataSetChanged();
            } else {
                goodsRecycler.setAdapter(null);
            }
            // A null list hides the recycler, while an empty list keeps it visible with no rows
            // and hides the toggle.
            if(bean.getProductList() != null){
                goodsRecycler.setVisibility(View.VISIBLE);
                if(bean.getProductList().size() > 1){ // 列表有多个才显示 展开
                    moreLayout.setVisibility(View.VISIBLE);
                    Drawable drawable_down = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                    // setCompoundDrawables uses the drawable's bounds as they are, so the bounds
                    // are set to its minimum size first or it would not show.
                    drawable_down.setBounds(0,0,drawable_down.getMinimumWidth(),drawable_down.getMinimumHeight());
                    moreText.setCompoundDrawables(null,null,drawable_down,null);
                    moreText.setText("展开");
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                goodsRecycler.setVisibility(View.GONE);
            }
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable;
                    // The current row count is the state. With 3 products, one row means
                    // collapsed, so a tap loads all 3 and shows "收起", and the next tap cuts back
                    // to the first one with "展开".
                    if(goodsAdapter.getDataList().size() == 1){
                        goodsAdapter.clear();
                        goodsAdapter.addAll(bean.getProductList());
                        drawable = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_up_gray);
                        moreText.setText("收起");
                    } else {
                        goodsAdapter.clear();
                        goodsAdapter.add(bean.getProductList().get(0));
                        drawable = context.getResources().getDrawable(R.mipmap.fl_icon_arrow_down_gray);
                        moreText.setText("展开");
                    }
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    moreText.setCompoundDrawables(null,null,drawable,null);
                    goodsAdapter.notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("refund_id",bean.getRefundId());
                    Router.getInstance().openRoute(RefundListAdapter2.this.context,"sxrefundgoodsdetail",bundle);
                }
            });
        }
    }
}
