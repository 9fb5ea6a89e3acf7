/*
 * Lists red packets in one of two modes, fixed when the adapter is built: type "0" uses history
 * rows and any other value uses active-packet rows. onCreateItemViewHolder and
 * onBindItemViewHolder test the same condition, so each holder cast matches the holder that was
 * created. Both holders bind the activity name, a styled amount built with Spannable spans, and an
 * expiry line in which 0 means the packet never expires.
 */
package adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletRedPacketModel;

import base.BaseRecyclerAdapter;

public class RedPacketAdapter extends BaseRecyclerAdapter<FLWalletRedPacketModel>{

    private Context context;
    /**
     * Any value other than "0", including null, selects the active red-packet layout.
     */
    private String type;

    public RedPacketAdapter(Context context,String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if("0".equals(type)){
            return new HistoryViewHolder(mInflater.inflate(R.layout.fl_red_packet_history_item,parent,false),context);
        }else{
            return new RedPacketViewHolder(mInflater.inflate(R.layout.fl_red_packet_item,parent,false),context);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if("0".equals(type)){
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            historyHolder.bind(getItem(position));
        }else{
            RedPacketViewHolder redPacketHolder = (RedPacketViewHolder) holder;
            redPacketHolder.bind(getItem(position));
        }

    }

    public static class RedPacketViewHolder extends RecyclerView.ViewHolder {
        protected TypeFaceTextView nameText;
        protected TypeFaceTextView moneyText;
        protected TypeFaceTextView timeText;
        private Context context;
        public RedPacketViewHolder(View itemView, Context context) {
            super(itemView);
            nameText = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            moneyText = (TypeFaceTextView) itemView.findViewById(R.id.tv_money);
            timeText = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            this.context= context;
        }

        /**
         * For example, amount "10" and balance "8" give "¥10(可用金额8)", which is 10 chars long.
         * Chars 0 to 3 ("¥10") are coloured 333333 and chars 3 to 10 are coloured 999999. The "¥"
         * is sized 14dip, "10" 19dip and the rest 12dip. Every span boundary is derived from the
         * amount's length plus 1 for the currency sign.
         */
        public void bind(final FLWalletRedPacketModel data) {
            nameText.setText(data.getActivityName());
            SpannableString styledText =
                    new SpannableString("¥"+data.getAmount()+"(可用金额"+data.getBalance()+")");
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fl_color_333333)), 0, data.getAmount().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fl_color_999999)), data.getAmount().length() + 1, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(19, true), 1, data.getAmount().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(12, true), data.getAmount().length() + 1, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            moneyText.setText(styledText);
            // An expiry value of 0 is shown as permanently valid. Any other value is passed as a
            // string to FreshLegendUtils.formatDate.
            if(data.getExpireDatetime() == 0){
                timeText.setText("截止日期："+"永久有效");
            }else{
                timeText.setText("截止日期："+ FreshLegendUtils.formatDate(data.getExpireDatetime()+"",""));
            }
        }
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        protected TypeFaceTextView nameText;
        protected TypeFaceTextView moneyText;
        protected TypeFaceTextView timeText;
        private ImageView statusIcon;
        private Context context;
        public HistoryViewHolder(View itemView, Context context) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            nameText = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            moneyText = (TypeFaceTextView) itemView.findViewById(R.id.tv_money);
            timeText = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            this.context= context;
        }

        /**
         * History rows colour both parts dbdbdb and show no balance. With amount "5" the text is
         * "¥5", so the second colour span runs from 2 to 2 and covers nothing.
         */
        public void bind(FLWalletRedPacketModel data) {
            nameText.setText(data.getActivityName());
            SpannableString styledText =
                    new SpannableString("¥"+data.getAmount());
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fl_color_dbdbdb)), 0, data.getAmount().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fl_color_dbdbdb)), data.getAmount().length() + 1, styledText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            styledText.setSpan(new AbsoluteSizeSpan(19, true), 1, data.getAmount().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            moneyText.setText(styledText);
            int status = -1;
            String stime = "截止时间：";
            // Status strings "01", "02" and "03" map to 0, 1 and 2. Any other string leaves status
            // at -1, which falls to the default branch below.
            switch (data.getStatus()) {
                case "01"://已过期
                    status = 0;
                    break;
                case "02"://已回收
                    status = 1;
                    break;
                case "03"://已使用
                    status = 2;
                    break;
            }
            int resId;
            switch (status){
                case 0:
                    resId = R.mipmap.fl_icon_redpacket_gq;
                    // Only the expired case changes the label prefix. The default case reuses the
                    // expired icon but keeps the "截止时间：" prefix.
                    stime = "过期时间：";
                    break;
                case 1:
                    resId = R.mipmap.fl_icon_redpacket_recycler;
                    break;
                case 2:
                    resId = R.mipmap.fl_icon_redpacket_used;
                    break;
                default:
                    resId = R.mipmap.fl_icon_redpacket_gq;
                    break;
            }
            statusIcon.setImageResource(resId);
            // The dated branch uses its own fixed prefix, so stime affects only the text shown for
            // a permanent packet.
            if(data.getExpireDatetime() == 0){
                timeText.setText(stime+"永久有效");
            }else{
                timeText.setText("截止日期："+ FreshLegendUtils.formatDate(data.getExpireDatetime()+"",""));
            }

        }
    }

}
