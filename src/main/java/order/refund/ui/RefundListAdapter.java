/*
 * Shows the after-sale list: each row has the store logo and name, its goods in a GoodsListView, a
 * type and state text, the amount, a state icon and a detail link. onBindItemViewHolder passes the
 * bean and the adapter's context to RefundListViewHolder.bind, which sets every view on each bind
 * so reused rows carry nothing over. The detail link routes to "asdetail" with the row's brefundId
 * as the parameter.
 */
package order.refund.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.GoodsListView;
import com.quarinex.freshlegend.order.refund.model.ItemListBean;
import com.quarinex.freshlegend.order.refund.model.RefundListBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;

public class RefundListAdapter extends BaseRecyclerAdapter<RefundListBean> {

    public RefundListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RefundListViewHolder(mInflater.inflate(R.layout.item_as_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RefundListViewHolder) holder).bind(mDataList.get(position), mContext);
    }

    /**
     * Static, so it holds no reference to the adapter; the context comes in through bind.
     */
    private static class RefundListViewHolder extends RecyclerView.ViewHolder {

        private ImageView storeLogo;
        private TypeFaceTextView storeName;
        private GoodsListView goodsList;
        private ImageView stateIcon;
        private TypeFaceTextView descView;
        private TypeFaceTextView detailView;
        private TypeFaceTextView refundMoneyView;

        public RefundListViewHolder(View itemView) {
            super(itemView);


            storeLogo = (ImageView) itemView.findViewById(R.id.iv_store_logo);
            storeName = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            goodsList = (GoodsListView) itemView.findViewById(R.id.gv);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            descView = (TypeFaceTextView) itemView.findViewById(R.id.tv_desc);
            detailView = (TypeFaceTextView) itemView.findViewById(R.id.tv_detail);
            refundMoneyView = (TypeFaceTextView) itemView.findViewById(R.id.tv_refund_money);
        }

        public void bind(final RefundListBean item, final Context context) {
            // Glide shows the store image while loading and when loading fails, and caches on
            // disk.
            Glide.with(context).load(item.getStoreLogo())
                    .placeholder(R.mipmap.fl_icon_order_store).error(R.mipmap.fl_icon_order_store)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(storeLogo);

            storeName.setText(item.getStoreName());

            goodsList.setEditable(true);
            // A null item list shows an empty list in the reused GoodsListView.
            // A non-null list must be an ArrayList at runtime, or the cast throws.
            if (item.getItemList() != null) {
                goodsList.setDataList((ArrayList<ItemListBean>) item.getItemList());
            } else {
                goodsList.setDataList(new ArrayList<ItemListBean>());
            }

            descView.setText(item.getTypeAndStateDesc());

            // The amount goes through formatFenToYuan and gets the yuan sign in front, so the
            // string always has at least one character and both spans below are in range.
            String amount = "￥" + FreshLegendUtils.formatFenToYuan(item.getAftersalesAmount());
            SpannableString sp = new SpannableString(amount);
            // The sign at index 0 is drawn at 12 and the rest at 15, with true making the sizes
            // dip-based. Example: for "￥12.50" the first span covers index 0 and the second
            // indices 1 to 6.
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(15, true), 1, amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            refundMoneyView.setText(sp);

            // Only the listed codes set an icon. Any other value clears the icon, so a
            // recycled row does not show the previous record's icon.
            switch (item.getRefundState()) {
                // Only state 7 gives ic_as_success; 1, 3, 4 and 6 share ic_as_progess, and 2, 5
                // and 8 share ic_as_fail.
                case 7:
                    stateIcon.setImageResource(R.mipmap.ic_as_success);
                    break;
                case 1:
                case 4:
                case 6:
                case 3:
                    stateIcon.setImageResource(R.mipmap.ic_as_progess);
                    break;
                case 2:
                case 5:
                case 8:
                    stateIcon.setImageResource(R.mipmap.ic_as_fail);
                    break;
                default:
                    stateIcon.setImageDrawable(null);
                    break;
            }
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler keeps this bind's bean, so it opens the detail for the record
                    // shown, passing brefundId under the "brefundId" key and navigating from the
                    // context passed to bind.
                    Router.getInstance().build("asdetail").withParam("brefundId", item.getBrefundId()).navigate(context);
                }
            });
        }
    }
}
