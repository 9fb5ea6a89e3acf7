/*
 * Hosts the category screen as a fragment: routing CATEGORY with type 1 is expected to return a
 * Fragment. That fragment gets the launch navid added to its arguments and is placed in the
 * fl_category container. Any other result leaves the container empty.
 */
package com.quarinex.freshlegend.category.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.freshlegend.app.RouteKeys;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.router.Router;

public class FLNewCategoryActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_fl_category;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Object ret = Router.getInstance()
                .build(RouteKeys.CATEGORY)
                .withInt("type", 1)
                .navigation(this);
        if (ret instanceof Fragment) {
            Fragment fragment = (Fragment) ret;
            Bundle args = fragment.getArguments();
            // navid is copied only when it is non-empty; otherwise the arguments the router
            // supplied pass through unchanged.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("navid"))) {
                args.putString("navid", getIntent().getStringExtra("navid"));
            }
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_category, fragment);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, but the change may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
