/*
 * List adapter for regular recharge amounts with two row kinds, chosen by each item's type. Type 0
 * rows show a fixed amount and a selected or unselected look. The type 1 row holds an EditText for
 * a typed amount. Both kinds share one selectPostion, set either by tapping a fixed row or by
 * focusing the input. Typed text is written back into that item's condition, so getSelectMoney
 * reads fixed and typed amounts the same way.
 */
package com.quarinex.freshlegend.ui.wallet.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRechargeModel;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import java.util.List;

/**
 * 钱包普通充值listview的适配器
 */
public class FLCommonRechargeAdapter extends BaseListAdapter<FLWalletRechargeModel.RuleDataBean> {
    private Context mContext;
    private int selectPostion = -1;

    /**
     * Parses the selected item's condition as a double, for example "100" gives 100.0. If the text
     * is not a number, it shows a toast and returns -1; with no selection it also returns -1.
     */
    public double  getSelectMoney() {
        double money;
        if (selectPostion != -1) {
            try {
                money = Double.valueOf(mItemList.get(selectPostion).getCondition());
            } catch (NumberFormatException e) {
                money = -1;
                ToastUtils.showToast("请选择正确的金额");
            }
        } else {
            money = -1;
        }
        return money;
    }

    /**
     * The list is kept by reference, and the adapter writes select flags and typed amounts into
     * these same item objects.
     */
    public FLCommonRechargeAdapter(Context context, List<FLWalletRechargeModel.RuleDataBean> list) {
        this.mContext = context;
        this.mItemList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type 0: fixed-amount row, with the gift line hidden.
        if (getItemViewType(position) == ViewHodler.ITEM_VIEW_TYPE_COMOM) {
            ViewHodler viewHodler;
            if (convertView == null) {
                viewHodler = new ViewHodler();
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
            viewHodler.tvGift.setVisibility(View.GONE);
            // Reattached on each bind so the click records the position this view currently shows.
            viewHodler.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPostion = position;
                    notifyDataSetChanged();
                }
            });
            // Syncs the item's select flag from selectPostion before painting, so recycled rows
            // drop old selections.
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


        }//other money
        if (getItemViewType(position) == ViewHodler2.ITEM_VIEW_TYPE_COMOM) {
            ViewHodler2 viewHodler2;
            if (convertView == null) {
                viewHodler2 = new ViewHodler2();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fl_item_common_recharge_editetext, null, false);
                viewHodler2.etInputmoney = (TypeFaceEditText) convertView.findViewById(R.id.et_inputmoney);
                convertView.setTag(viewHodler2);
            } else {
                viewHodler2 = (ViewHodler2) convertView.getTag();
            }

            // setFilters replaces the view's filters on each bind instead of adding to them.
            InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
            viewHodler2.etInputmoney.setFilters(filters);
            final ViewHodler2 hodler = viewHodler2;
            // Gaining focus makes the input row the selection. Losing focus clears its typed text
            // and hides the keyboard. Either way the list is redrawn so the fixed rows update
            // their look.
            viewHodler2.etInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        selectPostion = position;
                    } else {
                        hodler.etInputmoney.setText("");
                        FLUIUtils.hideSoftKeyboard(v);
                    }
                    notifyDataSetChanged();
                }
            });


            // Every text change copies the whole current text into this item's condition, which
            // getSelectMoney later parses.
            viewHodler2.etInputmoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mItemList.get(position).setCondition(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // When the input row is selected it takes focus again after a redraw. Otherwise it
            // clears focus, and if it had focus, the focus listener empties its text.
            if (selectPostion == position) {
                mItemList.get(position).setSelect(true);
                viewHodler2.etInputmoney.requestFocus();
            } else {
                mItemList.get(position).setSelect(false);
                viewHodler2.etInputmoney.clearFocus();
            }


        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type picks the row kind, and its values must match the holder constants: 0
        // for a fixed amount, 1 for the input row.
        return mItemList.get(position).getType();
    }


    public static class ViewHodler {
        public static final int ITEM_VIEW_TYPE_COMOM = 0;//普通类型
        private TypeFaceTextView tvGift;
        private TypeFaceTextView tvMoney;
        private RelativeLayout rootview;
        private ImageView ivSelect;


    }

    public static class ViewHodler2 {
        public static final int ITEM_VIEW_TYPE_COMOM = 1;//其他金额
        private TypeFaceEditText etInputmoney;


    }

    /**
     * Unlike the activity adapter's setter, this one redraws the list immediately.
     */
    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
        notifyDataSetChanged();
    }
}
