/*
 * Extends the shared cashier screen. Before the parent setup runs, it copies the order code, the
 * partner id and the configured platform number from the launch extras under the key_ names. After
 * that it recolours the pay button and starts a shake detector. A shake vibrates and routes to the
 * card screen. The detector is registered again on each restart and unregistered on stop and
 * destroy, so shakes are handled only while the activity is visible.
 */
package com.quarinex.freshlegend.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.util.ShakeDetector;
import com.quarinex.router.Router;
import app.config.ConfigManager;

public class FLCahsierActivitity extends CashierActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();

        String partnerid = bundle.getString("partnerid");
        bundle.putString("key_order_code",bundle.getString("dealcode"));
        bundle.putString("key_partnerid",partnerid);
        // Integer.parseInt throws NumberFormatException if the configured platform number is not a
        // plain integer.
        bundle.putInt("key_platformid", Integer.parseInt(ConfigManager.getInstance().getPlatformNum()));
        getIntent().putExtras(bundle);
        // Done before super.onCreate so the key_ entries are already in the intent it reads.
        super.onCreate(savedInstanceState);
        TextView pay = findViewById(R.id.comfirm_pay);
        pay.setBackgroundColor(getResources().getColor(R.color.fl_color_00baf7));

        cashierHelper = new ShakeDetector();
        cashierHelper.setOnShakeListener(shakeListener);
        cashierHelper.register();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the detector, so returning to the screen must register it again.
        if(cashierHelper != null){
            cashierHelper.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(cashierHelper != null){
            cashierHelper.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cashierHelper != null){
            cashierHelper.unregister();
        }
    }

    ShakeDetector cashierHelper;
    /**
     * Built with the instance, before onCreate assigns cashierHelper; it reads that field only
     * when a shake arrives.
     */
    private ShakeDetector.OnShakeListener shakeListener = new ShakeDetector.OnShakeListener() {
        @Override
        public void onShake() {
            cashierHelper.vibrate();
            Router.getInstance().navigate(mContext,"sxflmycard");
        }
    };
}
