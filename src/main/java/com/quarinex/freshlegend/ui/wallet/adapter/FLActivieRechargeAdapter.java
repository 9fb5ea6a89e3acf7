/*
 * List adapter for activity recharge tiers, with at most one row selected at a time. Each row
 * shows the tier's condition followed by "元", plus a gift line built from the addition and
 * activityType. Tapping a row stores its position in selectPostion and redraws the list. Each
 * getView first copies that selection into the item's select flag, then paints the selected or
 * unselected background and check icon from the flag. getSelectMoney parses the selected row's
 * condition, or returns -1 when nothing is selected.
 */
package com.quarinex.freshlegend.ui.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRechargeModel;

/**
 * 钱包活动充值listview的适配器
 */
public class FLActivieRechargeAdapter extends BaseListAdapter<FLWalletRechargeModel.RuleDataBean> {
    private Context mContext;
    /**
     * -1 means no row is selected.
     */
    private int selectPostion = -1;
    /**
     * Appended after the gift amount; with the default empty value an addition of 20 reads "赠20元".
     */
    private String activityType = "";

    /**
     * The condition must be an integer string: "50" gives 50, and with no selection the result is
     * -1.
     */
    public int getSelectMoney() {
        int money;
        if (selectPostion != -1) {
            money = Integer.valueOf(mItemList.get(selectPostion).getCondition());
        } else {
            money = -1;
        }
        return money;
    }

    public FLActivieRechargeAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Rows reuse the regular recharge item layout; here the gift line is made visible.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fl_item_common_recharge, null, false);
            viewHodler.tvGift = (TypeFaceTextView) convertView.findViewById(R.id.tv_gift);
            viewHodler.tvMoney = (TypeFaceTextView) convertView.findViewById(R.id.tv_money);
            viewHodler.rootview = (RelativeLayout) convertView.findViewById(R.id.root_view);
            viewHodler.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        viewHodler.tvMoney.setText(mItemList.get(position).getCondition() + "元");
        viewHodler.tvGift.setVisibility(View.VISIBLE);
        viewHodler.tvGift.setText("赠" + mItemList.get(position).getAddition() + "元" + activityType);
        // The listener is set on every bind because a recycled view can show a different position;
        // it captures this call's final position.
        viewHodler.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPostion = position;
                notifyDataSetChanged();
            }
        });
        // The item's select flag is rewritten from selectPostion on each bind, so a recycled row
        // never shows a stale selection.
        if (selectPostion == position) {
            mItemList.get(position).setSelect(true);

        } else {
            mItemList.get(position).setSelect(false);
        }
        if (mItemList.get(position).isSelect()) {
            viewHodler.rootview.setBackground(mContext.getResources().getDrawable(R.drawable.fl_recharge_select));
            viewHodler.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHodler.ivSelect.setVisibility(View.INVISIBLE);
            viewHodler.rootview.setBackground(mContext.getResources().getDrawable(R.drawable.fl_recharge_unselect));
        }

        return convertView;
    }

    public static class ViewHodler {

        private TypeFaceTextView tvGift;
        private TypeFaceTextView tvMoney;
        private RelativeLayout rootview;

        private ImageView ivSelect;


    }

    /**
     * Sets the selection without redrawing; the caller has to refresh the list for the change to
     * show.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
