/*
 * Hosts an AuthFragment for real-name verification. startActivity packs an event id, a name and an
 * ID-card number into the intent, and initView reads them back and adds the fragment under a fixed
 * tag. The confirm button hides the keyboard, then asks that fragment to save. Activity results
 * are forwarded to the same fragment. Every step finds the fragment by tag, so they all depend on
 * the tag used when it was added.
 */
package com.quarinex.freshlegend.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.user.fragment.AuthFragment;
import com.quarinex.freshlegend.util.FLUIUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLRealNameAuthActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    /**
     * This one tag is used to add the fragment and to find it again for submit and for result
     * forwarding.
     */
    private final String FRAGMENT_TAG = "authfragment";
    private Unbinder unbinder;

    /**
     * These extra keys must match the ones read in initView; the ID-card number is stored under
     * identifier.
     */
    public static void startActivity(Context context, int eventId, String name, String idcard) {
        Intent intent = new Intent(context, FLRealNameAuthActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("name", name);
        intent.putExtra("identifier", idcard);
        context.startActivity(intent);
    }


    private void initView() {

        Intent intent = getIntent();
        // A missing event id reads as 0, and a missing name or identifier reads as null; either is
        // passed to the fragment unchanged.
        int id = intent.getIntExtra("event_id", 0);
        String name = intent.getStringExtra("name");
        String idcard = intent.getStringExtra("identifier");
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none with this tag exists, which avoids stacking a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, AuthFragment.newInstance(id, name, idcard), FRAGMENT_TAG).commit();
        }

        FLUIUtils.setDefaultTitle(this, titleBar, R.string.user_auth);
    }

    public void updateRightAction(boolean hasAuthBefore) {

    }

    private void onSubmitClick() {

        hideKeyBoard();

        // If no fragment with the tag exists, the lookup returns null, the instanceof check fails
        // and nothing is saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof AuthFragment) {
            ((AuthFragment) fragment).onSaveClick();
        }
    }

    private void hideKeyBoard() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The fragment gets the result explicitly as well, so it can handle requests started on
        // its behalf.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof AuthFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Views are bound before initView so that titleBar is set when the title is applied.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        onSubmitClick();
    }
}
