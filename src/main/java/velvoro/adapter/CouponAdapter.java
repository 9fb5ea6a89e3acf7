/*
 * Fills each coupon row from a coupon batch entry: amount, usage time, name, description, type
 * text and an icon loaded from its URL, each passed to the ViewHolder unchanged.
 */
package velvoro.adapter;

import android.content.Context;

import com.quarinex.freshlegend.velvoro.R;
import com.quarinex.freshlegend.velvoro.ui.objbean.CouponBean;
import baseadapter.BaseListAdapter;
import baseadapter.ViewHolder;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<CouponBean.DataBean.CouponBatchInfoBean> {

    public CouponAdapter(Context context, int layoutResId, List<CouponBean.DataBean.CouponBatchInfoBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(ViewHolder holder, CouponBean.DataBean.CouponBatchInfoBean couponBean) {
        // The amount is set as the bean supplies it, with no currency sign or number formatting
        // added here.
        holder.setText(R.id.tv_price, couponBean.getC_amt());
        holder.setText(R.id.dialog_coupon_c_usetime, couponBean.getC_usetime());
        holder.setText(R.id.dialog_coupon_c_name, couponBean.getC_name());
        holder.setText(R.id.dialog_coupon_c_desc, couponBean.getC_desc());
        holder.setText(R.id.tv_ctype, couponBean.getC_type());
        holder.setImageUrl(R.id.iv_coupon, couponBean.getIcon_url());
    }
}
