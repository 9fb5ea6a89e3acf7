/*
 * Screen that only supplies its layout resource to BaseActivity; its view-setup and data-setup
 * hooks do nothing.
 */
package com.quarinex.freshlegend.ui.shopowner;

import android.os.Bundle;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;

public class FLShopownerEvaluteActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.fl_activity_shopowner_evalute;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {

	}

}
