/*
 * Builds each grid cell from an inflated layout whose child views are cached in a Holder kept as
 * the row's tag, then styles it from its item: amount text, gift line and the selected look. A tap
 * only reports the position to the listener; the adapter never changes selection itself, so the
 * listener must update the items and refresh the grid.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeModel;

import base.BaseListAdapter;

/**
 * Top-up amounts for FLRechargeActivity's grid. Each cell shows the amount (its title, or the
 * money in yuan) and, for an activity amount, the gift text. Selection lives on the items; a tap
 * is handed to the listener, which selects and refreshes.
 */
public class RechargeAdapter2 extends BaseListAdapter<FLRechargeModel> {

    public interface OnItemSelectListener {
        void selectRechargeItem(int position);
    }

    private Context context;
    private OnItemSelectListener listener;

    public RechargeAdapter2(Context context, OnItemSelectListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    static class Holder {
        RelativeLayout root;
        TypeFaceTextView moneyText;
        TypeFaceTextView giftText;
        ImageView selectImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled cell already carries its Holder as tag, so only a new cell is inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fl_item_common_recharge, parent, false);
            holder = new Holder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.moneyText = (TypeFaceTextView) convertView.findViewById(R.id.tv_money);
            holder.giftText = (TypeFaceTextView) convertView.findViewById(R.id.tv_gift);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FLRechargeModel item = getItem(position);
        // Activity amounts always show the money, even when they have a title; only plain amounts
        // that have a title show that title.
        if (TextUtils.isEmpty(item.getTitle()) || !TextUtils.isEmpty(item.getActivityId())) {
            holder.moneyText.setText(FreshLegendUtils.formatFenToYuan(item.getMoney(), true) + "元");
        } else {
            holder.moneyText.setText(item.getTitle());
        }
        // The gift line is GONE for plain amounts, so it takes no space in the cell.
        if (TextUtils.isEmpty(item.getActivityId())) {
            holder.giftText.setVisibility(View.GONE);
        } else {
            holder.giftText.setVisibility(View.VISIBLE);
            holder.giftText.setText(item.getDesc());
        }
        holder.root.setBackgroundResource(item.isSelected() ? R.drawable.fl_recharge_select : R.drawable.fl_recharge_unselect);
        // INVISIBLE rather than GONE keeps the check mark's space reserved whether or not it
        // shows.
        holder.selectImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Set again on every call because a recycled cell may now stand for another position; the
        // final position is captured here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectRechargeItem(position);
                }
            }
        });
        return convertView;
    }
}
