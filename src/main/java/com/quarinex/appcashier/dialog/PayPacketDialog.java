/*
 * Shows a packet image after payment, sized to the screen and loaded from the url argument. When a
 * link was given, tapping the image reports onPacketOpened to the listener and closes the dialog;
 * the close icon only closes it. Every dismissal posts a PayPacketEvent on the event bus and
 * releases the image. Image taps are throttled to one per 400 ms and stop being observed when the
 * fragment is destroyed.
 */
package com.quarinex.appcashier.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.eventbus.PayPacketEvent;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.EventBusHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import binding.ViewClicks;

import image.ImageLoader2;

import utils.AnalyticsUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 支付成功红包
 */

public class PayPacketDialog extends KidDialogFragment {

    /**
     * Read from the arguments; an empty or null link leaves the image without a click
     * subscription.
     */
    private String link;
    private String url;

    private PayPacketListener listener;

    /**
     * link and url go into the arguments, but the listener is only held in a field, so a dialog
     * recreated by the system comes back without it.
     */
    public static PayPacketDialog newInstance(String link, String url, String title, String content, String strIcon, PayPacketListener listener) {
        PayPacketDialog dialog = new PayPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("icon", strIcon);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(PayPacketListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle arg = getArguments();
        if (arg != null) {
            link = arg.getString("link");
            url = arg.getString("url");
        }
    }

    private ImageView packImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay_packet, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Posted on every dismissal, whichever control closed the dialog.
        EventBusHelper.post(new PayPacketEvent());
        // Clears the bitmap and drops the view reference so the loaded image is not held after the
        // dialog closes.
        packImageView.setImageBitmap(null);
        packImageView = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 4/5，3/4
        int width = view.getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = width * 4 / 3;
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        packImageView = view.findViewById(R.id.pack_iv);
        packImageView.getLayoutParams().width = width;
        packImageView.getLayoutParams().height = height;
        ImageLoader2.load(url, packImageView);

        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close go through even after the activity has saved
                // its state.
                dismissAllowingStateLoss();

                AnalyticsUtil.track("130101", "001", "10020", "", "200057", "1");
            }
        });

        setupThrottledClick(packImageView);
    }

    private void setupThrottledClick(View view) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // throttleFirst passes the first tap and drops further taps within 400 ms, so a double tap
        // opens the packet once; bindUntilEvent ends the subscription on DESTROY.
        ViewClicks.clicks(view).throttleFirst(400, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        AnalyticsUtil.track("130101", "001", "10020", "", "200058", "1");

                        if (listener != null) {
                            listener.onPacketOpened();
                        }
                        // The listener is told before the dialog closes.
                        dismissAllowingStateLoss();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // errors are ignored
                    }
                });
    }

    public interface PayPacketListener {
        void onPacketOpened();
    }

}
