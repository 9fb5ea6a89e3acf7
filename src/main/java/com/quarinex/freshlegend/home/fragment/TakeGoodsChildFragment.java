/*
 * Shows one pickup order passed in through the fragment arguments: its id, order time, item count,
 * paid amount, and a QR code built from the order id. Pickup time, store name and address rows
 * appear only when those values are present. onCreate restores the order, initView fills the
 * views, and tapping the order id opens the order detail page.
 */
package com.quarinex.freshlegend.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.home.model.FLTwoOrderListMode;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.CodeBitmapUtils;
import com.quarinex.router.Router;

public class TakeGoodsChildFragment extends BaseFragment {

    private FLTwoOrderListMode order;
    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView totalView;
    private ImageView qrCodeView;
    private TextView pickTimeView;
    private TextView pickTimeLabelView;
    private TextView storeNameView;
    private TextView storeNameLabelView;
    private TextView addressView;
    private TextView addressLabelView;


    /**
     * The order is stored as a Serializable in the arguments, so onCreate can restore it after the
     * fragment is recreated.
     */
    public static Fragment newInstance(FLTwoOrderListMode orderInfo) {
        TakeGoodsChildFragment fragment = new TakeGoodsChildFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_take_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (FLTwoOrderListMode) getArguments().getSerializable("info");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        orderIdView = (TextView) findView(R.id.tv_ddbh);
        orderTimeView = (TextView) findView(R.id.tv_xdsj);
        totalView = (TextView) findView(R.id.tv_hj);
        qrCodeView = (ImageView) findView(R.id.qrcode);
        pickTimeView = (TextView) findView(R.id.tv_qhsj);
        pickTimeLabelView = (TextView) findView(R.id.qhsj);
        storeNameView = (TextView) findView(R.id.tv_qhmd);
        storeNameLabelView = (TextView) findView(R.id.qhmd);
        addressView = (TextView) findView(R.id.tv_mddz);
        addressLabelView = (TextView) findView(R.id.mddz);
        // With no order, every view keeps its layout defaults and the order id gets no click
        // handler.
        if (order != null) {
            orderIdView.setText(order.getOrderId());
            orderTimeView.setText(order.getOrderTimeStr());
            totalView.setText("共" + order.getTotalCount() + "件,  实付¥" + order.getFormatChargeMoney());
            // Encodes the order id into a 400 by 400 pixel QR bitmap.
            qrCodeView.setImageBitmap(CodeBitmapUtils.createQrCode(order.getOrderId(), 400, 400));

            // Each optional field hides both its value and its label when empty, so no label is
            // left showing on its own.
            if (!TextUtils.isEmpty(order.getPickTime())) {
                pickTimeView.setText(order.getPickTime());
                pickTimeView.setVisibility(View.VISIBLE);
                pickTimeLabelView.setVisibility(View.VISIBLE);
            } else {
                pickTimeView.setVisibility(View.GONE);
                pickTimeLabelView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getStoreName())) {
                storeNameView.setText(order.getStoreName());
                storeNameView.setVisibility(View.VISIBLE);
                storeNameLabelView.setVisibility(View.VISIBLE);
            } else {
                storeNameView.setVisibility(View.GONE);
                storeNameLabelView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(order.getAddress())) {
                addressView.setText(order.getAddress());
                addressView.setVisibility(View.VISIBLE);
                addressLabelView.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
                addressLabelView.setVisibility(View.GONE);
            }
            orderIdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The same order id is passed under both bdealcode and dealcode.
                    bundle.putString("bdealcode", order.getOrderId());
                    bundle.putString("dealcode", order.getOrderId());
                    Router.getInstance().openUrl(getActivity(), "kworderdetail", bundle);
                }
            });
        }
    }

    @Override
    public void onRefreshDone() {

    }
}
