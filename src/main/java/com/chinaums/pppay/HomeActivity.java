/*
 * Home screen with three tappable rows, where one click handler compares the clicked view with
 * each row to pick its action.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

public class HomeActivity extends BaseCouponActivity implements View.OnClickListener {
	private TextView titleView;
	
	private LinearLayout bindCardLayout;
	private LinearLayout detailLayout;
	private LinearLayout devicesLayout;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		setContentView(R.layout.activity_home);
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.setBackgroundResource(R.drawable.zlogonew);

		bindCardLayout = (LinearLayout) findViewById(R.id.liner_bind_card);
		// The activity itself is the click listener for all three rows, so onClick must tell them
		// apart by view identity.
		bindCardLayout.setOnClickListener(this);

		detailLayout = (LinearLayout) findViewById(R.id.liner_detail);
		detailLayout.setOnClickListener(this);

		devicesLayout = (LinearLayout) findViewById(R.id.liner_devices);
		devicesLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bindCardLayout) {
			// The add-card screen opens only when a network is available; otherwise a toast says
			// the device has no network connection and some features will not work.
			boolean isNetworkConnected = PayUtils.isNetworkAvailable(
					getApplicationContext(), false);
			if(isNetworkConnected){
				startActivity(new Intent(this,AddCardActivity.class));
			}else{
				ToastUtils.show(getApplicationContext(),
						"本设备未连接任何网络，部分功能将不能使用！");
			}
		} else if (v == detailLayout) {

		} else if (v == devicesLayout) {
			startActivity(new Intent(this,TrustedDevicesActivity.class));
		}
	}
}
