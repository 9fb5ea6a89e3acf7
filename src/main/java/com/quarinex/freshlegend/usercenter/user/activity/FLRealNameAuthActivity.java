/*
 * Host screen for real-name authentication. The start method packs an event id, a name and an
 * identifier into the launch intent, and setupFragment unpacks them into an AuthFragment placed
 * under a fixed tag. The save button and activity results are forwarded to the fragment found by
 * that same tag. The tag is the only link between the activity and the fragment, so every lookup
 * must use it.
 */
package com.quarinex.freshlegend.usercenter.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.usercenter.R;
import com.quarinex.freshlegend.usercenter.user.fragment.AuthFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLRealNameAuthActivity extends BaseActivity {

    private Unbinder unbinder;
    private final String FRAGMENT_TAG = "authfragment";

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;

    /**
     * Static launcher; the extra keys used here must match the ones read back in setupFragment.
     */
    public static void start(Context context, int eventId, String name, String identifier) {
        Intent intent = new Intent(context, FLRealNameAuthActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("name", name);
        intent.putExtra("identifier", identifier);
        context.startActivity(intent);
    }

    private void setupFragment() {
        Intent intent = getIntent();
        // A missing event id falls back to 0; missing strings come back null and are passed to the
        // fragment as they are.
        int eventId = intent.getIntExtra("event_id", 0);
        String name = intent.getStringExtra("name");
        String identifier = intent.getStringExtra("identifier");
        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // only when none is found avoids a second copy.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, AuthFragment.newInstance(eventId, name, identifier), FRAGMENT_TAG).commit();
        }
        FreshLegendUtils.setupTitleBar(this, titleBar, R.string.user_auth);
    }

    private void submit() {
        // The keyboard is hidden before the fragment submits; if the tagged fragment is absent or
        // of another type, the tap does nothing more.
        hideKeyboard();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof AuthFragment) {
            ((AuthFragment) fragment).submitAuth();
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when no decor view exists yet, and then the hide is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setLoading(boolean isLoading) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every result is passed to the tagged AuthFragment, whatever its
        // request code.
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
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
        setupFragment();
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

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        submit();
    }
}
