/*
 * Binds each cart-dialog item into a list row: name, image, quantity as "x N", an optional
 * combo-discount line and a per-unit price, all set through the base adapter's ViewHolder.
 */
package velvoro.adapter;

import android.content.Context;

import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.CartDialogItemBean;
import com.quarinex.freshlegend.util.NumberUtils;
import baseadapter.BaseListAdapter;
import baseadapter.ViewHolder;

import java.util.List;

public class CartDialogItemAdapter extends BaseListAdapter<CartDialogItemBean> {

    public CartDialogItemAdapter(Context context, int layoutResId, List<CartDialogItemBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(ViewHolder holder, CartDialogItemBean item) {
        holder.setText(R.id.item_dialog_name, item.getName());
        holder.setImageUrl(R.id.item_dialog_image, item.getPic());
        holder.setText(R.id.item_dialog_num, "x " + item.getNum());
        // Only a positive discount sets the combo-discount text. Zero or negative values clear the
        // description.
        if (item.getDiscounts() > 0) {
            holder.setText(R.id.item_dialog_desc, "组合优惠: ¥" + NumberUtils.formatWithTwoDecimals(item.getDiscounts()));
        } else {
            holder.setText(R.id.item_dialog_desc, "");
        }
        // The price shown is getPrice divided by getNum, so a price of 30 with a num of 3 is
        // formatted from 10; the row shows a per-unit figure rather than the stored value.
        holder.setText(R.id.item_dialog_price, "¥" + NumberUtils.formatWithTwoDecimals(item.getPrice() / item.getNum()));
    }
}
