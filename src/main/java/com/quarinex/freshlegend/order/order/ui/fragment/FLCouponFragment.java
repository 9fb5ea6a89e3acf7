/*
 * Shows a list of coupons split into sections by String header entries and lets the user check at
 * most one coupon per section. Data comes in only through setCouponList, which also decides
 * whether the confirm button shows. The adapter reports taps to onCouponClick, which edits the
 * checked and can-select flags of the coupons in the tapped section. Pressing the confirm button
 * gathers the checked coupons, posts a CouponSelectEvent with them and the count of non-header
 * entries, and finishes the hosting activity.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.GodmodCouponsBean;
import com.quarinex.freshlegend.order.order.ui.model.ItemsBean;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;

import app.order.adapter.CouponAdapter;

import order.event.CouponSelectEvent;

import recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FLCouponFragment extends RecyclerCommonNoTitleFragment<Object> implements CouponAdapter.OnCouponClickListener {

    private CouponAdapter couponAdapter;
    private TypeFaceTextView sureButton;
    private int couponType;
    private List<ItemsBean> items = new ArrayList<>();
    private int lastSelectGodCoupon = -1; // 最后一次选中的商品券。
    public void setmLastSelectGodCoupon(int mLastSelectGodCoupon) {
        this.lastSelectGodCoupon = mLastSelectGodCoupon;
    }

    /**
     * Stores couponType in the arguments under key_coupon_type, and initView reads it back.
     * Bundle.getInt yields 0 when the key is absent, and type 0 keeps the confirm button hidden.
     */
    public static FLCouponFragment newInstance(int couponType) {
        Bundle args = new Bundle();
        args.putInt("key_coupon_type", couponType);
        FLCouponFragment f = new FLCouponFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        couponType = getArguments().getInt("key_coupon_type");
        if (items == null) {
            items = new ArrayList<>();
        }
        sureButton = (TypeFaceTextView) findView(R.id.tv_sure);
        // The button starts hidden, and only setCouponList shows it later, for coupon type 1 with
        // a non-empty list.
        sureButton.setVisibility(View.GONE);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GodmodCouponsBean> beanList = new ArrayList<>();
                boolean isCheck = false;// 是否有项被选中
                // Scans every adapter entry and keeps the GodmodCouponsBean ones whose checked
                // flag is set; header Strings and any other types are skipped.
                Iterator<Object> iterator = couponAdapter.getDataList().iterator();
                List<Object> datas = couponAdapter.getDataList();
                while (iterator.hasNext()) {// 取出被选中的项
                    Object object = iterator.next();
                    if (object instanceof GodmodCouponsBean) {
                        GodmodCouponsBean godmodCouponsBean = (GodmodCouponsBean) object;
                        if (godmodCouponsBean.isChecked()) {
                            beanList.add(godmodCouponsBean);
                            isCheck = true;
                        }
                    }
                }
                // availableCount is the number of entries that are not String headers, e.g.
                // [header, A, B, header, C] gives 5 - 2 = 3.
                int availableCount = datas.size();
                for (Object obj:datas) {
                    if (obj instanceof String) {
                        availableCount--;
                    }
                }
                // With nothing checked the event carries null rather than the empty beanList.
                if (!isCheck) {//发送不选择优惠券的事件
                    EventBus.post(new CouponSelectEvent(provideId(), null, availableCount));
                } else {//发送选择优惠券的事件
                    EventBus.post(new CouponSelectEvent(provideId(), beanList, availableCount));
                }

                getActivity().finish();
            }
        });
        emptyView.setEmptyImageRes(R.mipmap.order_coupon_list_empty);
        emptyView.setEmptyText("暂无相关优惠券");
        lastSelectGodCoupon = -1;
        // couponAdapter stays null until this line, and onCouponClick checks for that before
        // touching the list.
        couponAdapter = new CouponAdapter(context,couponType, this);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycler_notitle_withbottom;
    }

    @Override
    public BaseRecyclerAdapter<Object> getRecyclerAdapter() {
        return couponAdapter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData(boolean isLoadMore) {

    }

    public void setCouponList(List<Object> tList) {
        // The confirm button shows only for coupon type 1 with a non-empty list; a null or empty
        // list, type 0 and any other type hide it. sureButton is null before initView, so an
        // earlier call skips the visibility change but still appends the data.
        if (tList == null || (tList != null && tList.size() <= 0) || 0 == couponType) {
            if (sureButton != null) {
                sureButton.setVisibility(View.GONE);
            }
        } else if (1 == couponType) {
            if (sureButton != null) {
                sureButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (sureButton != null) {
                sureButton.setVisibility(View.GONE);
            }
        }
        appendData(tList);
    }

    @Override
    public void onCouponClick(int position) {
        // A tap does nothing unless the tapped entry is a GodmodCouponsBean that can currently be
        // selected. Headers, and coupons disabled by another choice in the same section, are
        // therefore ignored.
        if(null != couponAdapter && null != couponAdapter.getDataList() && couponAdapter.getDataList().get(position) instanceof GodmodCouponsBean && ((GodmodCouponsBean)couponAdapter.getDataList().get(position)).isCanSelect()) {
            GodmodCouponsBean godmodCouponsBean = (GodmodCouponsBean) couponAdapter.getDataList().get(position);
            int sBegin = 0;
            int sEnd = -1;
            // sBegin ends up just after the last String before position. sEnd ends up at the first
            // String after position, or stays -1 if there is none.
            for(int idx = 0; idx <  couponAdapter.getItemCount(); idx++) {
               if(couponAdapter.getDataList().get(idx) instanceof String) {
                   if(idx < position) {
                       sBegin = idx + 1;
                   } else if(-1 == sEnd) {
                       sEnd = idx;
                   }
               }
            }

            // Works out the clicked coupon's section as [sBegin, sEnd). For [S, A, B, S, C, D],
            // clicking C (4) gives [4, 6), and clicking A (1) gives [1, 3).
            if( -1 == sEnd) {
                sEnd = couponAdapter.getItemCount();
            } else {
                if(position > sEnd) {
                    sBegin = sEnd+1;
                    sEnd = couponAdapter.getItemCount();
                }

             }

            // Unchecking re-enables every coupon in the section, the tapped one included. Checking
            // disables all of them and then re-enables only the tapped one. For [header, A, B, C],
            // checking B leaves A and C unselectable until B is unchecked, so a section holds at
            // most one checked coupon.
            if(godmodCouponsBean.isChecked()) {
                for(int idx =sBegin;idx < sEnd;) {
                   if(couponAdapter.getDataList().get(idx) instanceof  GodmodCouponsBean) {
                       ((GodmodCouponsBean) couponAdapter.getDataList().get(idx)).setCanSelect(true);
                   }
                    idx++;
                }
                godmodCouponsBean.setChecked(false);
                godmodCouponsBean.setCanSelect(true);
            } else {
                for(int idx =sBegin;idx < sEnd;) {
                    if(couponAdapter.getDataList().get(idx) instanceof  GodmodCouponsBean) {
                        ((GodmodCouponsBean) couponAdapter.getDataList().get(idx)).setCanSelect(false);
                    }
                    idx++;
                }
                godmodCouponsBean.setChecked(true);
                godmodCouponsBean.setCanSelect(true);
            }
            // The whole list is redrawn because the flags of several rows may have changed.
            couponAdapter.notifyDataSetChanged();
        }

    }
}
