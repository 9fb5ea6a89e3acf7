/*
 * Asks the server which bank cards can be used and lists one row per bank, with one icon for
 * credit support and one for debit support. initActivity reads the intent extras and the
 * payment-medium settings held in PayLoadingActivity. It sends the request through NetManager and,
 * on a 0000 response, joins bankList and supportedBankList. buildSupportBankList folds that list
 * into rows keyed by bank code, BankComparator orders the rows, and SupportCardAdapter draws them.
 * The rows are plain maps, so the keys bankCode, bankName, indexNum, supported, isSupportDaiji and
 * isSupportJieji tie these parts together.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.model.BankInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetSupportCardAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BankCardListActivity extends BaseCouponActivity {
    private TextView titleView;
    private ImageView returnButton;
    ListView cardListView;

    private String pageFrom = "";
    private String businessType = "";
    private String subBizType = "";
    private String cardType = "";

    /**
     * Converts the bank list into one row per bank code; entries that repeat a bank code
     * fold their credit (Daiji) / debit (Jieji) support into the first entry.
     */
    private static ArrayList<Map<String, Object>> buildSupportBankList(
            ArrayList<BankInfo> bankList) {
        // Holds the rows in first-seen order of bank code, and each code appears once. A null or
        // empty input gives an empty list, and on any exception the method returns the rows built
        // so far.
        ArrayList<Map<String, Object>> newBankList = new ArrayList<Map<String, Object>>();
        try {
            if (bankList != null && bankList.size() > 0) {
                int desc = bankList.size();
                // tmpBankCodes records the codes that already have a row; tmpBankList holds the
                // later duplicates for the merge pass below.
                ArrayList<String> tmpBankCodes = new ArrayList<String>();
                ArrayList<Map<String, Object>> tmpBankList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < desc; i++) {
                    BankInfo bank = bankList.get(i);
                    String bankCode = bank.bankCode;
                    Map<String, Object> newBank = new HashMap<String, Object>();
                    newBank.put("bankCode", bankCode);
                    newBank.put("bankName", bank.bankName);
                    newBank.put("indexNum", bank.indexNum);
                    String cardType = bank.cardType;
                    newBank.put("cardType", cardType);
                    newBank.put("supported", bank.supported);
                    String supported = bank.supported;
                    // Flags are set only when supported is "1": cardType "1" or "c" (any case)
                    // means credit, "0" or "d" means debit, and any other cardType sets neither
                    // flag.
                    if (!PayUtils.isEmpty(supported) && supported.equals("1")) {
                        if ("1".equals(cardType) || "c".equalsIgnoreCase(cardType)) {
                            newBank.put("isSupportDaiji", "1");
                        } else if ("0".equals(cardType) || "d".equalsIgnoreCase(cardType)) {
                            newBank.put("isSupportJieji", "1");
                        }
                    }
                    // The first entry for a code becomes the row and later ones wait in
                    // tmpBankList, so a bank listed once as credit and once as debit still gives a
                    // single row.
                    if (!tmpBankCodes.contains(bankCode)) {
                        tmpBankCodes.add(bankCode);
                        newBankList.add(newBank);
                    } else {
                        tmpBankList.add(newBank);
                    }
                }

                int descNewBanks = newBankList.size();
                int descTmpBanks = tmpBankList.size();
                // In the merge pass, each duplicate with supported "1" adds its flags to the row
                // with the same code. Example: code 0102 seen as ("c", "1") then ("d", "1") ends
                // as one row with both isSupportDaiji and isSupportJieji set to "1". Flags are
                // only added here, never cleared.
                for (int i = 0; i < descNewBanks; i++) {
                    for (int j = 0; j < descTmpBanks; j++) {
                        // String.valueOf turns a missing supported value into "null", which fails
                        // the "1" test instead of throwing.
                        String supported = String.valueOf(tmpBankList.get(j).get("supported"));
                        if (!PayUtils.isEmpty(supported) && supported.equals("1")) {
                            String bankCode = tmpBankList.get(j).get("bankCode").toString();
                            String bankCode2 = newBankList.get(i).get("bankCode").toString();
                            if (bankCode.equals(bankCode2)) {
                                if (tmpBankList.get(j).containsKey("isSupportDaiji")) {
                                    newBankList.get(i).put("isSupportDaiji", "1");
                                }
                                if (tmpBankList.get(j).containsKey("isSupportJieji")) {
                                    newBankList.get(i).put("isSupportJieji", "1");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return newBankList;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_cardlist_support);
        cardListView = (ListView) findViewById(R.id.ppplugin_support_card_list);
        titleView = (TextView) findViewById(R.id.uptl_title);
        titleView.setText(R.string.ppplugin_fittable_bankcardlist_title);
        returnButton = (ImageView) findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BankCardListActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        // pageFrom has no default, so the intent must carry it; if the extra is missing, the
        // equals calls below throw.
        pageFrom = intent.getStringExtra("pageFrom");
        // Absent extras fall back to businessType "00", subBizType "" and cardType "2"; only
        // businessType and subBizType go into the request.
        businessType = intent.hasExtra("businessType") ? intent.getStringExtra("businessType") : "00";
        subBizType = intent.hasExtra("subBizType") ? intent.getStringExtra("subBizType") : "";
        cardType = intent.hasExtra("cardType") ? intent.getStringExtra("cardType") : "2";
        GetSupportCardAction.Request action = new GetSupportCardAction.Request();
        action.businessType = businessType;
        action.subBizType = subBizType;

        // On the two bind-card pages, specifiedAddtionMode wins unless it is "NAN"; then
        // specifiedPaymentMedium is used if set. An empty specifiedAddtionMode leaves
        // paymentMedium unset even when specifiedPaymentMedium has a value. Every other page uses
        // specifiedPaymentMedium when it is non-empty.
        if (pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")) {
            if (!PayUtils.isEmpty(PayLoadingActivity.specifiedAddtionMode)) {
                if (!PayLoadingActivity.specifiedAddtionMode.equals("NAN")) {
                    action.paymentMedium = PayLoadingActivity.specifiedAddtionMode;
                } else if (!PayUtils.isEmpty(PayLoadingActivity.specifiedPaymentMedium)) {
                    action.paymentMedium = PayLoadingActivity.specifiedPaymentMedium;
                }
            }
        } else if (!PayUtils.isEmpty(PayLoadingActivity.specifiedPaymentMedium)) {
            action.paymentMedium = PayLoadingActivity.specifiedPaymentMedium;
        }

        action.msgType = "79903194";
        // Timeout and error callbacks only show a toast, so the list stays without an adapter.
        NetManager.send(this, action, NetManager.TimeoutLevel.SLOW,
                GetSupportCardAction.BankListResponse.class, new ActionCallback() {

                    @Override
                    public void onTimeout(Context context) {
                        ToastUtils.show(context, context.getResources().getString(R.string.connect_timeout));
                    }

                    @Override
                    public void onError(Context context, String status, String message,
                              BaseResponse response) {
                        ToastUtils.show(context, message);
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        GetSupportCardAction.BankListResponse bankResponse = (GetSupportCardAction.BankListResponse) response;
                        // Only respCode 0000 fills the list; any other code shows errInfo, or
                        // shows nothing when errInfo is empty.
                        if (bankResponse.respCode.equals("0000")) {
                            ArrayList<BankInfo> bankList = bankResponse.bankList;
                            ArrayList<BankInfo> supportedBank = bankResponse.supportedBankList;
                            // supportedBankList is appended to the response's own bankList, or
                            // used alone when bankList is null; if both are null, the no-cards
                            // toast is shown.
                            if (bankList == null) {
                                bankList = supportedBank;
                            } else if (supportedBank != null) {
                                for (BankInfo tmpBank : supportedBank) {
                                    bankList.add(tmpBank);
                                }
                            }
                            if (bankList != null && bankList.size() > 0) {
                                // Rows are built, then sorted in place, and the adapter takes that
                                // same sorted list.
                                ArrayList<Map<String, Object>> newBankList = buildSupportBankList(bankList);
                                Collections.sort(newBankList, new BankComparator());
                                if (newBankList != null && newBankList.size() > 0) {
                                    SupportCardAdapter adapter = new SupportCardAdapter(BankCardListActivity.this,
                                            newBankList);
                                    cardListView.setAdapter(adapter);
                                } else {
                                    ToastUtils.show(BankCardListActivity.this, R.string.ppplugin_no_supportcard_list);
                                }
                            } else {
                                ToastUtils.show(BankCardListActivity.this, R.string.ppplugin_no_supportcard_list);
                            }
                        } else {
                            if (!TextUtils.isEmpty(bankResponse.errInfo)) {
                                ToastUtils.show(context, bankResponse.errInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Orders rows by numeric indexNum, then by numeric bankCode on ties. Rows with an empty
     * indexNum sort after the others and are equal among themselves.
     */
    public final class BankComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            Map<String, Object> b1 = (Map<String, Object>) object1;
            Map<String, Object> b2 = (Map<String, Object>) object2;
            // indexNum is read with toString, so a row whose indexNum is null makes this line
            // throw.
            String bankIndexNumB1 = b1.get("indexNum").toString();
            String bankIndexNumB2 = b2.get("indexNum").toString();
            if (!PayUtils.isEmpty(bankIndexNumB1)
                    && !PayUtils.isEmpty(bankIndexNumB2)) {
                if (bankIndexNumB1.equals(bankIndexNumB2)) {
                    // On equal indexNum, the bank codes decide: "0105" against "0102" gives 105 -
                    // 102 = 3, so 0102 comes first.
                    bankIndexNumB1 = b1.get("bankCode").toString();
                    bankIndexNumB2 = b2.get("bankCode").toString();

                    // The comparison is numeric, not textual: indexNum "2" against "10" gives 2 -
                    // 10 = -8, so "2" comes first, where string order would put "10" first. Values
                    // must parse as integers, or Integer.valueOf throws NumberFormatException and
                    // Collections.sort passes it on.
                    return Integer.valueOf(bankIndexNumB1) - Integer.valueOf(bankIndexNumB2);
                } else {
                    return Integer.valueOf(bankIndexNumB1) - Integer.valueOf(bankIndexNumB2);
                }
            }
            if (PayUtils.isEmpty(bankIndexNumB1) && PayUtils.isEmpty(bankIndexNumB2)) {
                return 0;
            }
            // When exactly one side is empty, the empty one sorts after, so a row with indexNum ""
            // goes below a row with "5".
            return PayUtils.isEmpty(bankIndexNumB1) ? 1 : -1;
        }
    }

    /**
     * Draws each sorted row as the bank name plus two icons chosen from the row's support flags.
     */
    final class SupportCardAdapter extends BaseAdapter {

        private ArrayList<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
        private ViewHolder holder;
        private Context context;

        public SupportCardAdapter(Context context, ArrayList<Map<String, Object>> bankList) {
            this.context = context;
            this.bankList = bankList;
        }

        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled: a new view stores its child views in a ViewHolder tag, and a
            // reused view takes them back from that tag. The holder field is overwritten on every
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_supportcard_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.ppplugin_supportcard_name);
                holder.creditIcon = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_credit_img);
                holder.debitIcon = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_debit_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String bankName = bankList.get(position).get("bankName").toString();
            holder.nameText.setText(bankName);

            // Both branches set an image because a recycled view still shows the icon of the row
            // it last drew. A missing flag, or any value other than "1", gives the unsupported
            // icon.
            if (bankList.get(position).containsKey("isSupportDaiji")
                    && bankList.get(position).get("isSupportDaiji").equals("1")) {
                holder.creditIcon.setImageResource(R.drawable.icon_support_bank_card);
            } else {
                holder.creditIcon.setImageResource(R.drawable.icon_unsupport_bank_card);
            }

            // The debit icon follows isSupportJieji in the same way.
            if (bankList.get(position).containsKey("isSupportJieji")
                    && bankList.get(position).get("isSupportJieji").equals("1")) {
                holder.debitIcon.setImageResource(R.drawable.icon_support_bank_card);
            } else {
                holder.debitIcon.setImageResource(R.drawable.icon_unsupport_bank_card);
            }

            return convertView;
        }

        private final class ViewHolder {
            private TextView nameText;
            private ImageView creditIcon;
            private ImageView debitIcon;
        }
    }

}
