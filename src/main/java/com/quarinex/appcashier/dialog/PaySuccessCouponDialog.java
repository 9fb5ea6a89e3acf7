/*
 * Shows a coupon image after payment, loaded with Glide from the pic argument and sized to four
 * fifths of the screen width, with a height four thirds of that width. When a link is present,
 * tapping the image closes the dialog and opens the link as an H5 page after
 * PayUtils.replaceBdealcodeSafe combines it with the order code. The close icon only tracks the
 * tap and dismisses.
 */
package com.quarinex.appcashier.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.quarinex.appcashier.R;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.component.dialog.KidDialogFragment;

import utils.AnalyticsUtil;

/**
 * 支付成功红包
 */

public class PaySuccessCouponDialog extends KidDialogFragment {

    private String link;
    private String picUrl;
    private String orderCode;

    /**
     * The arguments are required, because onCreate reads them without a null check; instances
     * should therefore come from this factory.
     */
    public static PaySuccessCouponDialog newInstance(String link, String pic, String orderCode) {
        PaySuccessCouponDialog dialog = new PaySuccessCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("pic", pic);
        bundle.putString("orderCode", orderCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle arguments = getArguments();
        link = arguments.getString("link");
        picUrl = arguments.getString("pic");
        orderCode = arguments.getString("orderCode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay_success_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 4/5，3/4
        int width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = width * 4 / 3;
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);

        ImageView packIv = view.findViewById(R.id.pay_success_pack_iv);
        packIv.getLayoutParams().width = width;
        packIv.getLayoutParams().height = height;
        Glide.with(getActivity()).load(picUrl).into(packIv);

        // Without a link the image gets no click listener, and only the close icon dismisses.
        if (!TextUtils.isEmpty(link)) {
            packIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    PayUtils.openH5(getActivity(), PayUtils.replaceBdealcodeSafe(link, orderCode));
                    // Tracking runs after the page is opened, with the same event codes as the
                    // packet dialog but a final value of 2.
                    AnalyticsUtil.track("130101", "001", "10020", "", "200058", "2");

                }
            });
        }

        view.findViewById(R.id.pay_success_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.track("130101", "001", "10020", "", "200057", "2");

                dismiss();
            }
        });
    }

}
