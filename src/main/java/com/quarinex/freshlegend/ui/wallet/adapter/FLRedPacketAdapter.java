/*
 * Renders red-packet wallet entries in a RecyclerView and picks one of two row layouts for the
 * whole list from the redtype string given at construction. When redtype is "0", every row uses
 * the history holder, which shows a status icon and a grey amount. Any other value uses the plain
 * holder, which shows the amount followed by the remaining balance in coloured, sized spans. Both
 * holders keep the Context they are given so they can read colour resources, and both print an
 * expiry line that treats a timestamp of 0 as having no deadline. Creation and binding test the
 * same field, so the cast in binding matches the holder that was created.
 */
package com.quarinex.freshlegend.ui.wallet.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRedPacketModel;
import com.quarinex.freshlegend.util.FLUIUtils;

public class FLRedPacketAdapter extends RecyclerListAdapter<FLWalletRedPacketModel> {


    private Context mContext;
    /**
     * Fixed for the adapter's lifetime, since no setter is shown. Only the exact string "0"
     * selects the history layout; null or any other value selects the available layout.
     */
    private String redtype;

    public FLRedPacketAdapter(Context context,String redtype) {
        super(context);
        this.mContext = context;
        this.redtype=redtype;
    }


    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows in one adapter share a single holder kind.
        if("0".equals(redtype)){
            return new RedPacketHistoryViewHodler(mInflater.inflate(R.layout.fl_red_packet_history_item, parent, false), mContext);
        }else{
            return new RedPacketViewHodler(mInflater.inflate(R.layout.fl_red_packet_item, parent, false), mContext);
        }
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This must use the same test as onCreateRealViewHolder. If the two disagreed, the
            // cast below would throw ClassCastException.
            if("0".equals(redtype)){
                RedPacketHistoryViewHodler viewHodler = (RedPacketHistoryViewHodler) holder;
                viewHodler.bindView(getItem(position));
            }else {
                RedPacketViewHodler viewHodler = (RedPacketViewHodler) holder;
                viewHodler.bindView(getItem(position));
            }

    }

    /**
     * 可用
     */
    public static class RedPacketViewHodler extends RecyclerView.ViewHolder {

        protected TypeFaceTextView tvName;
        protected TypeFaceTextView tvMoney;
        protected TypeFaceTextView tvTime;
        private Context mContext;

        public RedPacketViewHodler(View itemView, Context context) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvTime = itemView.findViewById(R.id.tv_time);
            mContext=context;

        }

        public void bindView(FLWalletRedPacketModel flWalletRedPacketModel) {
             tvName.setText(flWalletRedPacketModel.getActivityName());
             // For example, amount "10.00" and balance "5.00" give "¥10.00(可用金额5.00)". All span
             // offsets below are derived from the amount's length plus one for the leading "¥".
             SpannableString spanString = new SpannableString("¥"+flWalletRedPacketModel.getAmount()+"(可用金额"+flWalletRedPacketModel.getBalance()+")");
             // With amount "10.00", indices 0 to 6 cover "¥10.00" in the dark colour, and index 6
             // to the end covers the bracketed balance in the light colour.
             spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fl_color_333333)), 0,flWalletRedPacketModel.getAmount().length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
             spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fl_color_999999)), flWalletRedPacketModel.getAmount().length()+1, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // These sizes are in dp because the second argument is true: 14 for the "¥", 19 for
            // the amount digits, and 12 for the balance suffix.
            spanString.setSpan(new AbsoluteSizeSpan(14,true),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(19,true),1,flWalletRedPacketModel.getAmount().length()+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12,true),flWalletRedPacketModel.getAmount().length()+1,spanString.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
             tvMoney.setText(spanString);
            // An expiry value of 0 means no deadline, so the text reads "permanently valid"
            // instead of a formatted time.
            if(flWalletRedPacketModel.getExpireDatetime() == 0){
                 tvTime.setText("截止日期：永久有效");
             }else {
                 // The numeric timestamp is passed to the formatter as its decimal string, with an
                 // empty second argument.
                 tvTime.setText("截止日期：" + FLUIUtils.timeStamp2Date13(flWalletRedPacketModel.getExpireDatetime() + "", ""));
             }

        }
    }

    /**
     * 已使用、已回收和已过期
     */
    public static class RedPacketHistoryViewHodler extends RecyclerView.ViewHolder {

        private ImageView ivStatus;
        protected TypeFaceTextView tvName;
        protected TypeFaceTextView tvMoney;
        protected TypeFaceTextView tvTime;
        private Context mContext;

        public RedPacketHistoryViewHodler(View itemView, Context context) {
            super(itemView);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvTime = itemView.findViewById(R.id.tv_time);
            mContext = context;

        }
        public void bindView(FLWalletRedPacketModel flWalletRedPacketModel) {
            tvName.setText(flWalletRedPacketModel.getActivityName());
            // The string is only "¥" plus the amount with no balance suffix, so both colour spans
            // use the same grey and no 12dp span is needed.
            SpannableString spanString = new SpannableString("¥" + flWalletRedPacketModel.getAmount());
            spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fl_color_dbdbdb)),0,flWalletRedPacketModel.getAmount().length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fl_color_dbdbdb)), flWalletRedPacketModel.getAmount().length()+1,spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(14,true),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(19,true),1,flWalletRedPacketModel.getAmount().length()+1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvMoney.setText(spanString);
            String replace;
            int res = -1;
            // This first maps the status code to an index: "01" maps to 0, "02" to 1 and "03" to
            // 2. Any other code, including an unlisted one, leaves the index at -1.
            switch (flWalletRedPacketModel.getStatus()) {
                case "01": //已过期
                    res = 0;
                    break;
                case "02": //已回收
                    res = 1;
                    break;
                case "03": //已使用
                    res = 2;
                    break;
            }
            // The index chooses the icon and the label prefix. Index -1 falls to the default
            // branch, which reuses the icon of index 0 with the "截止时间：" prefix.
            switch (res) {
                case 0:
                    replace= "过期时间：";
                    ivStatus.setImageResource(R.mipmap.fl_icon_redpacket_gq);
                    break;
                case 1:
                    replace= "截止时间：";
                    ivStatus.setImageResource(R.mipmap.fl_icon_redpacket_recycler);
                    break;
                case 2:
                    replace= "截止时间：";
                    ivStatus.setImageResource(R.mipmap.fl_icon_redpacket_used);
                    break;
                default:
                    replace= "截止时间：";
                    ivStatus.setImageResource(R.mipmap.fl_icon_redpacket_gq);
                    break;
            }
            // The status-dependent prefix in replace only appears when the expiry is 0. Otherwise
            // the line always starts with "截止日期：" whatever the status.
            if (flWalletRedPacketModel.getExpireDatetime() == 0) {
                tvTime.setText(replace+"永久有效");
            } else {
                tvTime.setText("截止日期："+ FLUIUtils.timeStamp2Date13(flWalletRedPacketModel.getExpireDatetime() + "", ""));
            }

        }
    }
}
