/*
 * Shows a cart page inside this activity. initData asks the router for the "sxcart" target with an
 * int extra type of 1. If the result is a Fragment, it is placed in the fl_sx_shopping_cart
 * container. When no user is logged in, the login route is opened as well.
 */
package com.quarinex.freshlegend.velvoro.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.router.Router;

import usermanager.UserManager;

public class FLShoppingCart extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fl_shopping_cart;
    }

    @Override
    public void initData(Bundle data) {
        Object sxcart = Router.getInstance().build("sxcart").withInt("type", 1).navigate(this);
        // A null or non-Fragment result is ignored, so the container stays empty.
        if (sxcart instanceof Fragment) {
            Fragment f = (Fragment) sxcart;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.fl_sx_shopping_cart, f);
            // Allowing state loss lets the commit go through even after the activity state has
            // been saved.
            beginTransaction.commitAllowingStateLoss();
        }
        if (!UserManager.getInstance().isLogin()) {
            Router.getInstance().build("login").navigate(context);
        }
    }

    @Override
    public void onEmptyAction() {

    }
}
