package com.quarinex.appcashier.activity;

import com.quarinex.component.base.KidBaseActivity;

/**
 * Base of the cashier's own screens (cashier, pay success): the app's base activity with its
 * loading dialog, re-login and RxLifecycle binding.
 */
public class BaseActivity extends KidBaseActivity {
}
