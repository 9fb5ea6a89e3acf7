/*
 * Binds each gift entry of a promotion stage to a list row, showing its name and image. Depending
 * on the promotion type given at construction, the row also shows a quantity, a price or neither.
 * The type is fixed for the whole adapter, so all rows of one list make the same choice.
 */
package app.product.gift;

import android.content.Context;
import android.view.View;

import com.quarinex.freshlegend.product.R;
import com.quarinex.freshlegend.product.ui.model.ProductPminfo;
import com.quarinex.freshlegend.util.NumberUtils;

import baseadapter.BaseListAdapter;
import baseadapter.ViewHolder;

import java.util.List;

/**
 * @desc: 商品详情赠品 adapter
 */
public class GiftItemAdapter extends BaseListAdapter<ProductPminfo.Promotion.StageBean.Pm_GiftBean> {
    private int giftType;

    public GiftItemAdapter(Context context, int resId, List<ProductPminfo.Promotion.StageBean.Pm_GiftBean> dataList, int giftType) {
        super(context, resId, dataList);
        this.giftType = giftType;
    }

    @Override
    public void convert(ViewHolder holder, ProductPminfo.Promotion.StageBean.Pm_GiftBean item) {
        // Types other than 6, 21 and 22 match no case, so the price and amount views keep their
        // current visibility and text.
        switch (giftType) {
            case 6:
                holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_dialog_tv_amount, "x" + NumberUtils.formatNumber(item.getNum()));
                break;
            case 21:
                holder.getView(R.id.item_dialog_price).setVisibility(View.GONE);
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.GONE);
                break;
            case 22:
                holder.getView(R.id.item_dialog_price).setVisibility(View.VISIBLE);
                // The price is divided by 100d, so a stored 1250 becomes 12.5 before it is
                // formatted with two decimals.
                holder.setText(R.id.item_dialog_price, "￥" + NumberUtils.formatWithTwoDecimals(item.getPrice() / 100d));
                holder.getView(R.id.item_dialog_tv_amount).setVisibility(View.GONE);
                break;
        }

        holder.setText(R.id.item_dialog_name, item.getName());
        holder.setImageUrl(R.id.item_dialog_image, item.getUrl());
    }

}
