package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.RouterUrlBuilder;

/**
 * China Merchants Bank's H5 pay page (pay type 33 without the CMB app): the server's netpay form
 * is shown like the other bank pages; PayActivity checks the order with the server when it is
 * back in front.
 */
public class CMBActivity extends PufaActivity {

    private static final int REQUEST_CODE = 33;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, CMBActivity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(content);
        intent.putExtras(builder.build());
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
