/*
 * Shows coupons in a RecyclerView where each String item becomes a section header and each
 * GodmodCouponsBean item becomes a coupon row. The adapter's mode is fixed at construction. It
 * picks the layout pair in onCreateItemViewHolder and is handed to every CouponViewHolder, where
 * mode 1 turns on selectable styling, a read-only checkbox and click forwarding to
 * OnCouponClickListener. getItemViewType decides header or row from each item's runtime type, so
 * Strings and beans may be mixed in any order. Binding fills colours, type label, price, validity
 * dates and icon from the bean. The adapter only reads a bean's checked flag and may set its
 * canSelect flag.
 */
package app.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import recycler.BaseRecyclerAdapter;

public class CouponAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    /**
     * Receives the adapter position of a tapped row, and only while mode is 1.
     */
    private OnCouponClickListener listener;

    /**
     *
     * @param context
     * @param mode  优惠券的使用
     */

    public CouponAdapter(Context context, int mode , OnCouponClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.mode = mode;// 优惠券的使用

    }

    /**
     * Tap callback for coupon rows; the int is the position captured when the row was last bound.
     */
    public interface OnCouponClickListener {

        void onCouponClick(int position);

    }

    /**
     * Assigned in the constructor above; any value other than 1 selects the unavailable layouts
     * and turns off all selection behaviour.
     */
    private int mode;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Mode 1 uses the normal header and list layouts, and every other mode uses the unuse and
        // unavailable variants. Header holders are still CouponViewHolder, but bind leaves them
        // untouched because it only acts on GodmodCouponsBean.
        if (mode == 1) {
            return viewType == typeHeader ?
                    new CouponViewHolder(inflater.inflate(R.layout.item_coupon_type, null, false), context, mode)
                    : new CouponViewHolder(inflater.inflate(R.layout.item_coupon_list, null, false), context, mode);
        } else {
            return viewType == typeHeader ?
                    new CouponViewHolder(inflater.inflate(R.layout.item_coupon_type_unuse, null, false), context, mode)
                    : new CouponViewHolder(inflater.inflate(R.layout.item_coupon_list_unavailable, null, false), context, mode);
        }
    }

    // mode 标记 mode 1 可以使用的优惠券
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CouponViewHolder)holder).bind(items.get(position), position, mode, listener);
    }

    /**
     * Compared with viewType in onCreateItemViewHolder to choose the header layout.
     */
    private int typeHeader = 2;

    @Override
    public int getItemViewType(int position) {
        // A String item, such as a section title, is a header; any other item falls through to the
        // base adapter's view type.
        if (items.get(position) instanceof String) {
            return typeHeader;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the views for both header and row layouts; any id that is not in the inflated layout
     * leaves its field null after findViewById.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TypeFaceTextView priceView;

        // 优惠券类型
        private TypeFaceTextView typeView;

        private TypeFaceTextView nameView;

        private TypeFaceTextView descView;

        private TypeFaceTextView timeView;

        private RelativeLayout rightLayout;
        private RelativeLayout leftLayout;
        private FrameLayout coverFrame; // 蒙

        /**
         * Copied from the adapter. bind reads this field for colouring but uses its mode parameter
         * for clicks and the checkbox, and the adapter passes the same value to both.
         */
        int mode; // 是否可以被使用

        private TypeFaceTextView priceMarkView; // 价格符号
        private TypeFaceTextView discountView;  // 折扣名称
        private CheckBox checkBox;
        private ImageView iconView;

        public CouponViewHolder(View itemView, Context context, int mode) {
            super(itemView);
            this.context = context;
            this.mode = mode;
            priceView = (TypeFaceTextView) itemView.findViewById(R.id.tv_coupon_price);
            typeView = (TypeFaceTextView) itemView.findViewById(R.id.tv_coupon_type);
            nameView = (TypeFaceTextView) itemView.findViewById(R.id.tv_coupon_name);
            descView = (TypeFaceTextView) itemView.findViewById(R.id.tv_coupon_desc);
            timeView = (TypeFaceTextView) itemView.findViewById(R.id.tv_coupon_time);
            priceMarkView = (TypeFaceTextView) itemView.findViewById(R.id.tv_price_mark);
            discountView = (TypeFaceTextView) itemView.findViewById(R.id.tv_price_discount);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            coverFrame = (FrameLayout) itemView.findViewById(R.id.frame_tran);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_coupon);
            iconView = (ImageView) itemView.findViewById(R.id.iv_coupon_img);
        }

        /**
         * Object item  数据类型
         * int mode     1 可以使用
         */

        private void bind(Object item,final int position ,final int mode,final OnCouponClickListener listener) {

            // Items that are not beans, such as header Strings, get no binding.
            if (item instanceof GodmodCouponsBean) {
                final GodmodCouponsBean bean = (GodmodCouponsBean) item;

                //优惠券没有被使用 是否可以被编辑   mode 1表示可以被使用
                if (this.mode == 1) {
                    // A checked coupon is forced selectable so it is never greyed out while
                    // selected. This changes the bean itself, so the flag persists on later
                    // rebinds.
                    if (bean.isChecked()) {
                        bean.setCanSelect(true);
                    }
                    //判断优惠券可以使用 如何变色 CanSelect 是否可以被选择 Y N
                    if (bean.isCanSelect()) {
                        // Selectable coupon: hide the cover frame and use the normal backgrounds
                        // and text colours.
                        coverFrame.setVisibility(View.GONE);
                        rightLayout.setBackgroundResource(R.mipmap.coupon_available_2);
                        leftLayout.setBackgroundResource(R.mipmap.coupon_available_1);
                        priceView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_666666));
                        priceMarkView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_666666));
                        discountView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_666666));
                        nameView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_666666));
                        descView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_333333));
                        timeView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_999999));
                    } else {
                        // Non-selectable coupon: show the cover frame and grey every text. When
                        // mode is not 1 none of these styles are set here, so the unavailable
                        // layout's own styling is what appears.
                        coverFrame.setVisibility(View.VISIBLE);
                        rightLayout.setBackgroundResource(R.mipmap.coupon_available_2_disabled);
                        leftLayout.setBackgroundResource(R.mipmap.coupon_available_1_disabled);
                        priceView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                        nameView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                        descView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                        timeView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                        priceMarkView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                        discountView.setTextColor(ContextCompat.getColor(context,R.color.fl_color_C8C8C8));
                    }
                }

                // The listener is replaced on every bind, so a recycled view reports the position
                // it was bound to last. Taps do nothing outside mode 1.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mode == 1) {
                            listener.onCouponClick(position);
                        }
                    }
                });

                //checkbox 不可以编辑 不监听选择
                if (mode == 1) {
                    // The checkbox only displays the bean's checked flag. Disabling it and making
                    // it unfocusable stops the user toggling it directly, so selection goes
                    // through onCouponClick.
                    checkBox.setEnabled(false);
                    checkBox.setFocusable(false);
                    checkBox.setVisibility(View.VISIBLE);
                    //判断是否选中 选中优惠券
                    if (bean.isChecked()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    // Hidden in other modes; the null check guards against a layout without the
                    // cb_coupon view.
                    if (checkBox != null) {
                        checkBox.setVisibility(View.GONE);
                    }
                }

                // 优惠券类型
                String typeText = "";
                // getCash picks the type label. Values 1, 0, 2 and 3 each map to one label, and
                // any other value leaves the label empty.
                if (bean.getCash() == 1) {
                    typeText = "现金券";
                }
                if (bean.getCash() == 0) {
                    typeText = "满减券";
                }
                if (bean.getCash() == 2) {
                    typeText = "运费券";
                }
                if (bean.getCash() == 3) {
                    typeText = "折扣券";
                }
                typeView.setText(typeText);

               //    折扣卷
                if (bean.getCash() == 3) {
                    // Discount coupons (cash 3) show getCDiscount through formatTenthsToYuan, with
                    // the discount name shown instead of the currency mark. All other types show
                    // getPrice through formatFenToYuan, with the mark shown.
                    priceView.setText(FreshLegendUtils.formatTenthsToYuan(String.valueOf(bean.getCDiscount()), true));
                    discountView.setVisibility(View.VISIBLE);  //折扣名称
                    priceMarkView.setVisibility(View.GONE);   //价格符号
                } else {
                    priceView.setText(FreshLegendUtils.formatFenToYuan(bean.getPrice(), true));
                    discountView.setVisibility(View.GONE);
                    priceMarkView.setVisibility(View.VISIBLE);
                }

                // 名称
                nameView.setText(bean.getName());

                //描述
                descView.setText(bean.getPDesc());
                // Prefixing an empty string turns start into text for formatDate, whatever type
                // getStart returns.
                String startTime = FreshLegendUtils.formatDate("" + bean.getStart(),"yyyy-MM-dd");
                String timeText;
                //判断优惠券时间控件数据
                if (TextUtils.equals(startTime,"1970-01-01")) {  // 如果开始时间等于1970
                    // A start that formats as the epoch date 1970-01-01 counts as having no start,
                    // so only the end date is shown. Otherwise the row shows start-end, both in
                    // dotted format.
                    timeText = "至" + FreshLegendUtils.formatDate("" + bean.getEnd(),"yyyy.MM.dd") + "有效";//时间
                } else {
                    timeText = FreshLegendUtils.formatDate("" + bean.getStart(),"yyyy.MM.dd")
                            + "-" + FreshLegendUtils.formatDate("" + bean.getEnd(),"yyyy.MM.dd");
                }
                timeView.setText(timeText);
                // When a URL is present the icon loads through Glide with full disk caching.
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    Glide
                            .with(context)
                            .load(bean.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iconView);
                } else {
                    // Clearing the Glide request first stops an earlier load, started for a
                    // recycled view, from later overwriting the default icon.
                    Glide.with(context).clear(iconView);
                    iconView.setImageResource(R.mipmap.fl_icon_defalute);
                }

            }
        }
    }
}
