/*
 * Shows this phone's model and a list of other trusted devices built from three fixed entries,
 * then sets the ListView's height to the sum of its rows so the whole list shows inside its parent
 * without scrolling of its own. It overrides initActivity, so the base setup and CashierManager
 * registration run before the layout is set.
 */
package com.chinaums.pppay;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.model.TrustedDevice;
import com.quarinex.appcashier.h.TrustyDeviceAdapter;

import java.util.ArrayList;

public class TrustedDevicesActivity extends BaseCouponActivity {
	private TextView modelText;
	private ListView deviceList;
	private TrustyDeviceAdapter deviceAdapter;
	private ArrayList<TrustedDevice> devices = new ArrayList<>();
	
	/* (non-Javadoc)
	 * @see com.chinaums.pppay.BaseCouponActivity#initActivity(android.os.Bundle)
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		this.setContentView(R.layout.temp_trusty_devices);
		modelText = (TextView) findViewById(R.id.tv_device_model);
		modelText.setText(Build.MODEL);
		deviceList = (ListView) findViewById(R.id.other_device_list);
		// Cleared first so that running this again does not add the entries twice.
		devices.clear();
		TrustedDevice item = new TrustedDevice();
		item.model = "iPhone 6";
		item.date = "2014-12-19";
		TrustedDevice item2 = new TrustedDevice();
		item2.model = "手持设备";
		item2.date = "2014-07-30";
		TrustedDevice item3 = new TrustedDevice();
		item3.model = "GT-I9500";
		item3.date = "2014-03-16";
		devices.add(item);
		devices.add(item2);
		devices.add(item3);
		deviceAdapter = new TrustyDeviceAdapter(this, devices);
		deviceList.setAdapter(deviceAdapter);
		// Size the list to the total height of all its rows
		ListAdapter listAdapter = deviceList.getAdapter();
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				View listItem = listAdapter.getView(i, null, deviceList);
				// A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = deviceList.getLayoutParams();
			// Dividers only sit between rows: three 60-pixel rows with 1-pixel dividers give 180 +
			// 2 = 182.
			params.height = totalHeight + deviceList.getDividerHeight() * (listAdapter.getCount() - 1);
			deviceList.setLayoutParams(params);
		}
	}
}
