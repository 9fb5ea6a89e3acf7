package com.quarinex.appcashier.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.RouterUrlBuilder;

/**
 * China Construction Bank's H5 pay page (pay type 35): the server's form is shown like the other
 * bank pages and answers "success" or "cancel" as pay_result.
 */
public class CCBActivity extends PufaActivity {

    private static final int REQUEST_CODE = 35;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, CCBActivity.class);
        RouterUrlBuilder builder = new RouterUrlBuilder();
        builder.setUrl(content);
        intent.putExtras(builder.build());
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }
}
