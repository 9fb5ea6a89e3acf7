/*
 * Shows coupon records in a single-type list, one inflated im_coupon_item row per coupon.
 * onCreateViewHolder builds a CouponViewHolder that looks up its child views once, and
 * onBindViewHolder passes the coupon at that position to bind. bind fills the text, picks a
 * vertical label from isCash and a color scheme from source, and formats the validity range. Taps
 * on the coupon layout go to the listener set through setOnClickCouponListItemListener, which is
 * read at tap time.
 */
package adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponListAdapter extends ItemAdapter<KWIMCouponResponse.CouponInfo> {

    public interface OnCouponClickListener {
        void onCouponClick(KWIMCouponResponse.CouponInfo model);
    }

    /**
     * Optional; while it is null, taps on a coupon are ignored. The click handler reads this field
     * when the tap happens, so a listener set after rows are bound still takes effect.
     */
    private OnCouponClickListener clickListener;

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return (new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_coupon_item, parent, false)));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int onGetItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder never looks at viewType.
        return 0;
    }

    public void setOnClickCouponListItemListener(OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class CouponViewHolder extends ViewHolder {
        private View rootView;
        private RelativeLayout couponLayout;
        private TextView priceIconView;
        private TextView priceView;
        private TextView nameView;
        private TextView descView;
        private TextView iconView;
        private TextView canUseTimeView;
        private TextView limitView;
        private Context context;

        public CouponViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            context = itemView.getContext();
            couponLayout = itemView.findViewById(R.id.coupon_ll);
            priceIconView = itemView.findViewById(R.id.icon_price);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            nameView = itemView.findViewById(R.id.tv_coupon_name);
            descView = itemView.findViewById(R.id.tv_coupon_desc);
            iconView = itemView.findViewById(R.id.tv_coupon_icon);
            canUseTimeView = itemView.findViewById(R.id.tv_coupon_canuse_time);
            limitView = itemView.findViewById(R.id.tv_coupon_limit);
        }

        public void bind(KWIMCouponResponse.CouponInfo coupon) {
            // A null coupon leaves the row unchanged, so a recycled view keeps what the previous
            // bind wrote.
            if (coupon == null) {
                return;
            }
            limitView.setText(coupon.getUseCondition());
            canUseTimeView.setText(formatValidity(coupon));
            String label = "优惠券";
            int background = R.drawable.im_coupon_yellow_bg;
            // The isCash values "1", "0" and "2" each select their own label; any other value,
            // including null, keeps the default label set above.
            if ("1".equals(coupon.getIsCash())) {
                label = "现金券";
            } else if ("0".equals(coupon.getIsCash())) {
                label = "满减券";
            } else if ("2".equals(coupon.getIsCash())) {
                label = "运费券";
            }

            // A source of "0" gives the red background and red price text, "1" gives the blue
            // pair, and anything else gives the yellow pair. Every branch sets both text colors
            // and the background, so a recycled row never keeps the previous coupon's scheme, and
            // the default background above is always replaced.
            if ("0".equals(coupon.getSource())) {
                background = R.drawable.im_coupon_red_bg;
                priceIconView.setTextColor(context.getResources().getColor(R.color.main_red));
                priceView.setTextColor(context.getResources().getColor(R.color.main_red));
            } else if ("1".equals(coupon.getSource())) {
                background = R.drawable.im_coupon_blue_bg;
                priceIconView.setTextColor(context.getResources().getColor(R.color._53B0FF));
                priceView.setTextColor(context.getResources().getColor(R.color._53B0FF));
            } else {
                background = R.drawable.im_coupon_yellow_bg;
                priceIconView.setTextColor(context.getResources().getColor(R.color._FFB637));
                priceView.setTextColor(context.getResources().getColor(R.color._FFB637));
            }

            priceView.setText(coupon.getAmount());
            iconView.setBackgroundResource(background);
            nameView.setText(coupon.getCouponName());
            descView.setText(coupon.getDescr());
            // The label is drawn one character per line inside the icon view.
            iconView.setText(toVerticalText(label));
            // A new listener is made on each bind so that it captures the coupon now shown in this
            // row, not one from before the row was recycled.
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onCouponClick(coupon);
                    }
                }
            });
        }

        private String formatValidity(KWIMCouponResponse.CouponInfo coupon) {
            try {
                String startTime = formatDate(coupon.getStartTime());
                String endTime = formatDate(coupon.getFailureTime());
                // A date that fails to parse becomes empty. When only one of the two is empty the
                // dash remains, so a missing start gives "-" followed by the end date.
                if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
                    return "";
                }
                return startTime + "-" + endTime;
            } catch (Throwable e) {
            }
            return "";
        }

        private String formatDate(String dateText) {
            // The input is expected as yyyy-MM-dd and is rewritten with dots as yyyy.MM.dd. parse
            // reads from the start of the text and may stop before the end, so a value with a time
            // after the date still yields just the date. Null or unparsable text throws, and the
            // exception is caught and turned into an empty string.
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy.MM.dd");
            try {
                Date date = newFormat.parse(dateText);
                return oldFormat.format(date);
            } catch (Throwable e) {
                return "";
            }
        }

        // Puts each character of the text on its own line.
        private String toVerticalText(String text) {

            // split("") yields one string per char and empty pieces are skipped, so "abc" becomes
            // "a", "b" and "c" joined by newlines. i tells whether a piece is the first, so no
            // newline comes before it. A null text throws inside the try, and the method returns
            // an empty string.
            String resut = "";
            try {
                String[] chars = text.split("");
                if (chars != null) {
                    int i = 0;
                    for (String s : chars) {
                        if (!TextUtils.isEmpty(s)) {
                            if (i == 0) {
                                resut = s;
                            } else {
                                resut += "\n" + s;
                            }
                            i += 1;
                        }
                    }
                }
            } catch (Throwable e) {
            }
            return resut;
        }

    }
}
