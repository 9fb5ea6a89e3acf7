/*
 * Wires ten buttons of the scan screen to the activity's single onClick and undoes that on unbind.
 * The constructor finds each view by id, keeps it in a field and attaches a debouncing listener;
 * unbind detaches every listener and drops every view reference. All ten views must exist in the
 * layout, and a new button needs a new field, a new lookup block and a matching pair of lines in
 * unbind.
 */
package com.quarinex.freshlegend.zxing.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarinex.freshlegend.R;

/**
 * Sends the scan screen's button clicks (cart, modes, input, torch, album) to onClick.
 */
public class QrAndBarcodeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared.
     */
    private QrAndBarcodeActivity target;

    /**
     * Each view is kept only so unbind can remove the listener it was given.
     */
    private View viewCartTv;
    private View viewTvScan;
    private View viewChangeTv;
    private View viewLinkIv;
    private View viewTvAlbum;
    private View viewOkTv;
    private View viewCleanIv;
    private View viewLightTv;
    private View viewChangeScanTv;
    private View viewCodeScanPay;

    public QrAndBarcodeActivity_ViewBinding(QrAndBarcodeActivity target) {
        // Uses the window's decor view, so it must run after the activity's content view is set or
        // the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public QrAndBarcodeActivity_ViewBinding(final QrAndBarcodeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not in the layout; the quoted text names the method in that error.
        view = Utils.findRequiredView(source, R.id.cart_tv, "method 'onClick'");
        viewCartTv = view;
        // The debouncing listener drops a further click, on this or another bound view, until the
        // current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every button calls the same onClick with its own view, so the activity has to
                // tell them apart by that view's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onClick'");
        viewTvScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_tv, "method 'onClick'");
        viewChangeTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.link_iv, "method 'onClick'");
        viewLinkIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClick'");
        viewTvAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
        viewOkTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_iv, "method 'onClick'");
        viewCleanIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.light_tv, "method 'onClick'");
        viewLightTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_scan_tv, "method 'onClick'");
        viewChangeScanTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.code_scan_pay, "method 'onClick'");
        viewCodeScanPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a repeat call fails at the check above.
        target = null;

        // Removing each listener drops the view's reference to the activity, which each listener
        // holds through target.
        viewCartTv.setOnClickListener(null);
        viewCartTv = null;
        viewTvScan.setOnClickListener(null);
        viewTvScan = null;
        viewChangeTv.setOnClickListener(null);
        viewChangeTv = null;
        viewLinkIv.setOnClickListener(null);
        viewLinkIv = null;
        viewTvAlbum.setOnClickListener(null);
        viewTvAlbum = null;
        viewOkTv.setOnClickListener(null);
        viewOkTv = null;
        viewCleanIv.setOnClickListener(null);
        viewCleanIv = null;
        viewLightTv.setOnClickListener(null);
        viewLightTv = null;
        viewChangeScanTv.setOnClickListener(null);
        viewChangeScanTv = null;
        viewCodeScanPay.setOnClickListener(null);
        viewCodeScanPay = null;
    }
}
