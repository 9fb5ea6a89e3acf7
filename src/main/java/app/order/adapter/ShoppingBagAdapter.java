/*
 * Fills a linear container with one row per shopping bag. Each row lets the user tick the bag and
 * change its quantity, kept between 1 and the stock count. getView wraps the row view in a
 * BagViewHolder and binds the bag at that position. bind sets texts, button states and icons from
 * the model and installs three click handlers. Each handler changes the FLOrderShoppingBagsModel
 * in place and then reports the bag and its position through
 * OrderActionListener.onBagsItemChanged, except when a quantity change is refused at a limit.
 */
package app.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderShoppingBagsModel;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import java.util.ArrayList;

public class ShoppingBagAdapter extends BaseLinearAdapter<FLOrderShoppingBagsModel> {

    private OrderDetailAdapter.OrderActionListener listener;

    public ShoppingBagAdapter(Context context, int resId, ArrayList<FLOrderShoppingBagsModel> shoppingBags, OrderDetailAdapter.OrderActionListener listener) {
        super(context, resId, shoppingBags);
        this.listener = listener;
    }


    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, boolean isLastChild) {
        // The holder looks up the row's views again on every call and binds them; the passed
        // convertView itself is returned as the row.
        BagViewHolder holder = new BagViewHolder(convertView);
        holder.bind(getItem(position), position);
        return convertView;
    }

    //购物袋条目
    private class BagViewHolder {

        private LinearLayout checkLayout;
        private ImageView addButton;
        private ImageView minusButton;
        private TypeFaceTextView nameView;
        private TypeFaceTextView priceView;
        private TypeFaceTextView numView;
        private ImageView checkIcon;

        public BagViewHolder(View itemView) {
            checkLayout = (LinearLayout) itemView.findViewById(R.id.ll_check_bags);
            addButton = (ImageView) itemView.findViewById(R.id.jia);
            minusButton = (ImageView) itemView.findViewById(R.id.jian);
            nameView = (TypeFaceTextView) itemView.findViewById(R.id.tv_bag_name);
            priceView = (TypeFaceTextView) itemView.findViewById(R.id.tv_bag_price);
            numView = (TypeFaceTextView) itemView.findViewById(R.id.tv_bag_num);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check_bag);
        }

        /**
         *
         * @param bag   商品信息
         * @param position item
         */

        public void bind(final FLOrderShoppingBagsModel bag,final int position) {
            nameView.setText(bag.getSkutitle());
            // The price is a currency sign followed by getMultiprice formatted through
            // formatFenToYuan.
            priceView.setText("\u00a5" + FreshLegendUtils.formatFenToYuan(bag.getMultiprice()));
            // Concatenating with an empty string turns the count into text rather than passing a
            // number to setText.
            numView.setText(bag.getSelectNum() + "");

            //选中时按购买数量和库存数量设置加号和减号
            if (bag.isChecked()) {
                // The buttons stay enabled even at a limit: the grey images show the limit and the
                // click handlers enforce it. Example: selectNum 5 with stockNum 5 greys the plus,
                // and selectNum 1 greys the minus.
                addButton.setEnabled(true);
                minusButton.setEnabled(true);

                //加号和减号图片 越变灰
                if (bag.getSelectNum() >= bag.getStockNum()) {
                    addButton.setImageResource(R.mipmap.jia_grey);
                } else {
                    addButton.setImageResource(R.mipmap.jia_green);
                }
                if (bag.getSelectNum() <= 1) {
                    minusButton.setImageResource(R.mipmap.jian_grey);
                } else {
                    minusButton.setImageResource(R.mipmap.jian_green);
                }

            } else {

                // An unticked bag disables and greys both buttons, whatever its count.
                addButton.setEnabled(false);
                minusButton.setEnabled(false);
                addButton.setImageResource(R.mipmap.jia_grey);
                minusButton.setImageResource(R.mipmap.jian_grey);
            }

            checkIcon.setImageResource(bag.isChecked() ? R.drawable.fl_icon_order_radio_checked
                    : R.drawable.fl_icon_order_radio_unchecked);

            // bind sets checkIcon from the bag's checked state, and a click here toggles it.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unchecking greys and disables both buttons at once. Checking switches the
                    // plus and minus images by the same count rules that bind uses.
                    if (bag.isChecked()) {
                        checkIcon.setImageResource(R.drawable.fl_icon_order_radio_unchecked);
                        bag.setChecked(false);
                        addButton.setEnabled(false);
                        minusButton.setEnabled(false);
                        addButton.setImageResource(R.mipmap.jia_grey);
                        minusButton.setImageResource(R.mipmap.jian_grey);

                    } else {

                        checkIcon.setImageResource(R.drawable.fl_icon_order_radio_checked);
                        bag.setChecked(true);

                        bag.setSelectNum(bag.getSelectNum());
                        if (bag.getSelectNum() >= bag.getStockNum()) {
                            addButton.setImageResource(R.mipmap.jia_grey);
                        } else {
                            addButton.setImageResource(R.mipmap.jia_green);
                        }
                        if (bag.getSelectNum() <= 1) {
                            minusButton.setImageResource(R.mipmap.jian_grey);
                        } else {
                            minusButton.setImageResource(R.mipmap.jian_green);
                        }
                    }

                    // Fires for either direction of the toggle, after the bag has been updated.
                    ShoppingBagAdapter.this.listener.onBagsItemChanged(bag,position);

                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Plus never goes above stock. With selectNum 5 and stockNum 5, 6 > 5, so the
                    // handler returns without changing the bag or notifying.
                    if ((bag.getSelectNum() + 1) > bag.getStockNum()) {
                        return;
                    }
                    bag.setSelectNum(bag.getSelectNum() + 1);
                    ShoppingBagAdapter.this.listener.onBagsItemChanged(bag,position);
                }
            });

            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Minus keeps the quantity at 1 or more; at 1 it returns without notifying.
                    // Neither quantity handler checks whether the bag is ticked, so for unticked
                    // bags only the disabled buttons block them.
                    if (bag.getSelectNum() <= 1) {
                        return;
                    }
                    bag.setSelectNum(bag.getSelectNum() - 1);
                    ShoppingBagAdapter.this.listener.onBagsItemChanged(bag,position);

                }
            });
        }
    }
}
