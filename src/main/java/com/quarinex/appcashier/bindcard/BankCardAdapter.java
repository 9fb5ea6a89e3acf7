/*
 * Fills one list row for each saved payment account or bank card. A row can show a logo, a name
 * line with the card tail, an amount in brackets, a discount label and a check mark for the
 * selected entry. The constructor stores the list, the page the user came from, the selected card
 * number, an amount string and the selected account type. getView combines these with the pay type
 * captured when the adapter is built and the static order amount. Each row is drawn in three
 * passes: content by account type, then selection marking, then a grey override for rows whose
 * amount does not cover what is needed.
 */
package com.quarinex.appcashier.bindcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.PayLoadingActivity;
import com.chinaums.pppay.ShareConfig;
import com.chinaums.pppay.model.SalesInfo;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.PayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * banklogo,卡名以及卡号
 */
public final class BankCardAdapter extends BaseAdapter {
    /**
     * Backing list, which may be null; getCount reports zero rows in that case.
     */
    private ArrayList<BankCardInfo2> cards;
    private Context context;
    /**
     * Copied from the static field once, when the adapter is created, so this adapter does not see
     * later reassignments of that static.
     */
    private String payType = PayLoadingActivity.payType;
    /**
     * Card number compared with each row's cardNum to mark the chosen card; it only matters for
     * rows whose account type equals selectedType and is not 9.
     */
    private String selectedCardId = "";
    /**
     * Amount text shown in brackets on account type 9 rows and compared with the order amount. It
     * must parse as a BigDecimal whenever those comparisons run, or getView throws
     * NumberFormatException.
     */
    private String amount;
    /**
     * Account type of the chosen entry; a row can get the check mark only when its own account
     * type equals this.
     */
    private String selectedType;
    //记录当前是从哪个界面跳转过来的
    private String fromPage = "";
    /**
     * Discount lookup keyed by card number; when it holds a row's card number, the row shows the
     * discount amount from that entry.
     */
    private HashMap<String, SalesInfo> couponMap;


    /**
     * Stores references only and does not copy the list, so changes made to it appear after
     * notifyDataSetChanged.
     */
    public BankCardAdapter(Context c, ArrayList<BankCardInfo2> list, String fromPage, String selectedCardId, String amount, String selectedType) {
        context = c;
        cards = list;
        this.fromPage = fromPage;
        this.selectedCardId = selectedCardId;
        this.amount = amount;
        this.selectedType = selectedType;
    }

    /**
     * Returns zero for both a null and an empty list, so the list view never asks getView for rows
     * of a missing list.
     */
    public final int getCount() {
        if (cards != null && cards.size() > 0) {
            return cards.size();
        } else {
            return 0;
        }
    }

    public final Object getItem(int position) {
        return cards.get(position);
    }

    /**
     * The row position doubles as the id.
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row when one is given, so any view property a branch below does not set
     * keeps the value from the row's previous card.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {

        String cardType = "";
        // Set when the amount does not cover what is needed; it is applied last so grey wins over
        // the selection colours.
        boolean insufficient = false;

        ViewHolder holder = null;

        // On first use of a row, the layout is inflated and its child views are cached in a holder
        // stored as the view tag, so later recycles skip the findViewById lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bindcard_item, null);

            holder = new ViewHolder();
            holder.bankLogo = (ImageView) convertView.findViewById(R.id.bindCard_banklogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.bindCard_name_and_cardtype_tv);
            holder.tailText = (TextView) convertView.findViewById(R.id.bindCard_tail_text);
            holder.balanceLayout = (LinearLayout) convertView.findViewById(R.id.bindCard_balance_able_lay);
            holder.balanceText = (TextView) convertView.findViewById(R.id.bindCard_balance_able);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.bindCard_item_arrow_img);
            holder.couponText = convertView.findViewById(R.id.bindCard_coupon_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String accountType = cards.get(position).accountType;
        cardType = cards.get(position).cardType;

        // The name is formatted with argument 4 for every type; type 6 rows reformat it with 6
        // further down.
        String bankName = PayUtils.formatName(cards.get(position).bankName, 4);

        // Account type 9 rows use a fixed icon and prompt text instead of the bank name, and they
        // are the only rows that keep tail text.
        if (!TextUtils.isEmpty(accountType) && accountType.equals("9")) {

            holder.bankLogo.setVisibility(View.VISIBLE);
            holder.bankLogo.setImageResource(R.drawable.qmf_icon);
            holder.nameText.setText(context.getResources().getString(R.string.ppplugin_accountpay_prompt));

            // The balance check runs for pay type 2 or 5, or when the adapter was opened from the
            // quick pay dialog page, and only when the amount is not empty.
            if ((payType.equals("2") || payType.equals("5") || fromPage.equals(DialogQuickPayActivity.class.getSimpleName())) && !PayUtils.isEmpty(amount)) {

                String amountAble = "(¥" + PayUtils.formatAmount(amount, 1) + ")";
                holder.tailText.setText(amountAble);
                BigDecimal orderAmount2 = new BigDecimal(amount);
                BigDecimal minAmount2 = new BigDecimal(PayLoadingActivity.orderAmount);

                // An amount below the order amount marks the row insufficient. For example, amount
                // 50.00 with order amount 80.00 gives compareTo -1, a grey row and a visible
                // balance layout; equal values count as enough.
                if (orderAmount2.compareTo(minAmount2) == -1) {
                    insufficient = true;
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.tailText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.balanceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.public_color_textcolor_gray_one));
                    holder.tailText.setTextColor(context
                            .getResources().getColor(R.color.public_color_textcolor_gray_one));
                    holder.balanceLayout.setVisibility(View.GONE);
                }
                // Shows the discount from the coupon entry keyed by this row's card number, and
                // hides the label otherwise so a recycled row does not keep an old one.
                if (couponMap != null && couponMap.containsKey(cards.get(position).cardNum)) {
                    String couponValue = PayUtils.formatAmount(couponMap.get(cards.get(position).cardNum).discountAmount, 1);
                    String storeText = "优惠" + couponValue + "元";
                    holder.couponText.setText(storeText);
                    holder.couponText.setVisibility(View.VISIBLE);
                } else {
                    holder.couponText.setVisibility(View.GONE);
                }

            } else if (!PayUtils.isEmpty(amount) && payType.equals("1")) {

                // Pay type 1 only needs a positive amount: 0.00 gives compareTo 0 and marks the
                // row insufficient, while 0.01 gives 1 and passes.
                String amount2 = "(¥" + PayUtils.formatAmount(amount, 1) + ")";
                holder.tailText.setText(amount2);
                BigDecimal orderAmount = new BigDecimal(amount);
                BigDecimal minAmount = new BigDecimal("0");

                if (orderAmount.compareTo(minAmount) == 1) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.public_color_textcolor_gray_one));
                    holder.tailText.setTextColor(context.getResources().getColor(R.color.public_color_textcolor_gray_one));
                    holder.balanceLayout.setVisibility(View.GONE);
                } else {
                    insufficient = true;
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.tailText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.balanceLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // No balance check in this case. The tail stays empty when coming from the
                // ShareConfig page or when there is no amount; otherwise it shows the amount in
                // brackets.
                if (fromPage.equals(ShareConfig.class.getSimpleName())) {
                    holder.tailText.setText("");
                } else if (!TextUtils.isEmpty(amount)) {
                    String amountAble = "(¥" + PayUtils.formatAmount(amount, 1) + ")";
                    holder.tailText.setText(amountAble);
                } else {
                    holder.tailText.setText("");
                }
            }

        } else {
            // Every non-9 row starts from the normal text colour, which resets any grey left
            // behind by a recycled insufficient row.
            holder.nameText.setTextColor(context.getResources().getColor(R.color.public_color_textcolor_gray_one));
            holder.tailText.setTextColor(context
                    .getResources().getColor(R.color.public_color_textcolor_gray_one));
            // Types 7 and 6 show no logo and append the card tail in brackets: if getCardTail
            // returns 1234, the name reads name(1234). An empty tail adds nothing.
            if (!TextUtils.isEmpty(accountType) && "7".equals(accountType)) {
                holder.bankLogo.setVisibility(View.GONE);
                holder.balanceLayout.setVisibility(View.GONE);
                String hasInt = PayUtils.getCardTail(cards.get(position).cardNum);
                if (PayUtils.isEmpty(hasInt)) {
                    hasInt = "";
                } else {
                    hasInt = "(" + hasInt + ")";
                }
                holder.nameText.setText(bankName + hasInt);

            } else if (!TextUtils.isEmpty(accountType) && "8".equals(accountType)) {
                // The logo appears only when the bank name contains the fixed label; the name is
                // shown without a tail.
                if (bankName.indexOf("全民花") != -1) {
                    holder.bankLogo.setVisibility(View.VISIBLE);
                    holder.bankLogo.setImageResource(R.drawable.bankimg_quanminhua);
                } else {
                    holder.bankLogo.setVisibility(View.GONE);
                }
                holder.balanceLayout.setVisibility(View.GONE);
                holder.nameText.setText(bankName);

            } else if (!TextUtils.isEmpty(accountType) && "6".equals(accountType)) {
                holder.bankLogo.setVisibility(View.GONE);
                holder.balanceLayout.setVisibility(View.GONE);
                // Type 6 reformats the name with 6 instead of the 4 used above.
                bankName = PayUtils.formatName(cards.get(position).bankName, 6);
                String hasInt = PayUtils.getCardTail(cards.get(position).cardNum);
                if (PayUtils.isEmpty(hasInt)) {
                    hasInt = "";
                } else {
                    hasInt = "(" + hasInt + ")";
                }
                holder.nameText.setText(bankName + hasInt);

            } else {
                // Other account types get a bank logo chosen by name, with a default logo for an
                // empty name, and then a suffix chosen by card type.
                holder.bankLogo.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bankName)) {
                    holder.bankLogo.setImageResource(R.drawable.bank_logo_default);
                } else {
                    holder.bankLogo.setImageResource(PayUtils.getBankLogoRes(bankName));
                }

                holder.balanceLayout.setVisibility(View.GONE);
                String hasInt = PayUtils.getCardTail(cards.get(position).cardNum);
                if (PayUtils.isEmpty(hasInt)) {
                    hasInt = "";
                } else {
                    hasInt = "(" + hasInt + ")";
                }

                // Card type 1 or C (any case) gets the credit suffix, 0 or D the debit suffix, and
                // 8 a fixed label. Any other card type does not set the name text here.
                if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                    holder.nameText.setText(bankName + context.getResources().getString(R.string.ppplugin_add_card_supportcard_credit) + hasInt);
                } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) {
                    holder.nameText.setText(bankName + context.getResources().getString(R.string.ppplugin_add_card_supportcard_debit) + hasInt);
                } else if (cardType.equals("8")) {
                    holder.nameText.setText(bankName + "全民花" + hasInt);
                }
                if (couponMap != null && couponMap.containsKey(cards.get(position).cardNum)) {
                    String couponValue = PayUtils.formatAmount(couponMap.get(cards.get(position).cardNum).discountAmount, 1);
                    String storeText = "优惠" + couponValue + "元";
                    holder.couponText.setText(storeText);
                    holder.couponText.setVisibility(View.VISIBLE);
                } else {
                    holder.couponText.setVisibility(View.GONE);
                }

            }


            // Tail text is cleared for every non-9 row, because these rows carry the tail inside
            // the name.
            holder.tailText.setText("");
        }

        // Only a row whose account type equals selectedType can be marked. Type 9 rows match by
        // type alone, while other rows also need their card number to equal selectedCardId. The
        // name colour set earlier is replaced in every case.
        if (!TextUtils.isEmpty(accountType) && accountType.equals(selectedType)) {
            if (accountType.equals("9")) {
                holder.arrowImage.setImageResource(R.drawable.pos_zhifufangshi_choice);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.btn_text_red));
                holder.tailText.setTextColor(context.getResources().getColor(R.color.btn_text_red));
            } else if (cards.get(position).cardNum.equals(selectedCardId)) {

                // A selected non-9 card keeps the tail colour from the content pass.
                holder.arrowImage.setImageResource(R.drawable.pos_zhifufangshi_choice);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.btn_text_red));

            } else {
                holder.arrowImage.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_282626));
            }
        } else {
            holder.arrowImage.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_282626));
            holder.tailText.setTextColor(context.getResources().getColor(R.color.black_282626));
        }
        // Applied after selection so an insufficient row is grey even when it carries the check
        // mark.
        if (insufficient) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tailText.setTextColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    /**
     * Caches a row's child views; it is stored in the row's tag and reused along with the row.
     */
    final class ViewHolder {
        ImageView bankLogo;
        TextView nameText;
        TextView balanceText;
        TextView tailText;
        LinearLayout balanceLayout;
        ImageView arrowImage;
        TextView couponText;
    }

}
