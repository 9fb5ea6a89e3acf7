/*
 * Runs the settings screen: it binds the views, labels the login button by the current login
 * state, shows the version and an about label, and routes each tapped row through one click
 * handler to login, a logout dialog, Router pages, cache clearing, the app market or an update
 * check. It registers with EventBus in initData and unregisters in onDestroy, so the button label
 * follows LoginEvent and FLLoginOutEvent posts. Logging out sends a request, then clears the local
 * session, posts FLLoginOutEvent and closes the screen whether the server accepts it or not.
 */
package com.quarinex.freshlegend.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.dialog.FLEnableDialog;
import com.quarinex.freshlegend.ui.setting.event.FLLoginOutEvent;
import com.quarinex.freshlegend.update.UpdateChecker;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.shopowner.api.ShopOwnerEvaluateApi;

import usermanager.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class FLSettingActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.titleBar)
    TitleBarLayout titleBar;

    @BindView(R.id.tv_quit)
    TypeFaceTextView tvQuit;

    @BindView(R.id.ll_about)
    LinearLayout llAbout;

    @BindView(R.id.tv_clean_cache)
    TypeFaceTextView tvCleanCache;

    @BindView(R.id.tv_evalute)
    TypeFaceTextView tvEvalute;

    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;

    @BindView(R.id.tv_version_code)
    TypeFaceTextView tvVersion;

    @BindView(R.id.tv_about_app)
    TypeFaceTextView tvAboutApp;

    /**
     * Made in initData and used only by logout to send the logout request.
     */
    private ShopOwnerEvaluateApi presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Binding comes first because the @BindView fields stay null until this call.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        FreshLegendUtils.setupTitleBar(this, titleBar, "设置");
        // Sets only the initial label; later changes arrive through the onEventMainThread
        // handlers.
        if (UserManager.getInstance().isLogin()) {
            tvQuit.setText("退出登录");
        } else {
            tvQuit.setText("立即登录");
        }
        presenter = new ShopOwnerEvaluateApi();
        // Prefixes V to the value from StoreUtils.getVersionCode, so a value of 12 shows as V12.
        tvVersion.setText("V"+StoreUtils.getVersionCode(mContext));
        String title = getString(R.string.common_about_title,getString(R.string.app_name));
        tvAboutApp.setText(title);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // report page enter to the monitor
        String[] paramValues = {""};
        // Same arguments as the exit call in onPause except the method name, so each enter report
        // pairs with an exit report.
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.setting.FLSettingActivity",
                "com.quarinex.freshlegend.ui.setting.FLSettingActivity", "onResume", false, new Object[0], null,
                void.class, 0, "51000", "10001", "001", new String[]{"param"}, paramValues, new String[]{""});
    }

    @Override
    public void onPause() {
        super.onPause();
        // report page exit to the monitor
        String[] paramValues = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.setting.FLSettingActivity",
                "com.quarinex.freshlegend.ui.setting.FLSettingActivity", "onPause", false, new Object[0], null,
                void.class, 0, "51000", "10001", "001", new String[]{"param"}, paramValues, new String[]{""});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind and the EventBus registration made in initData.
        unbinder.unbind();
        EventBus.unregister(this);
    }

    /**
     * One handler serves all seven ids; any other id falls to default and does nothing.
     */
    @OnClick({R.id.tv_quit
            , R.id.ll_about, R.id.tv_clean_cache, R.id.tv_evalute, R.id.rl_update,R.id.rl_service_pro,R.id.rl_privacy_pro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quit:
                // Logged-out users go straight to the login route; logged-in users must confirm in
                // a dialog before logout runs.
                if (!UserManager.getInstance().isLogin()) {
                    Router.getInstance().open(mContext, "login");
                } else {
                    FLEnableDialog.create("是否要退出登录", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            logout();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show(getSupportFragmentManager(), "logout");
                }
                break;
            case R.id.ll_about:
                Router.getInstance().open(mContext, ApiUrls.ShareUrls.ABOUT_US_SHARE_URL);
                break;
            case R.id.tv_clean_cache:
                // Only the image loader's memory and disk caches are cleared here, followed by a
                // confirming toast.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                ToastUtils.showToast("已经成功清理缓存");
                break;
            case R.id.tv_evalute:
                // The market URI names this app's package; startActivity throws if no app handles
                // market links, and the catch shows a toast instead of crashing.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception ex){
                    ToastUtils.showToast("您的手机没有安装Android应用市场");
                    ex.printStackTrace();
                }
                break;
            case R.id.rl_update:
                UpdateChecker.checkUpdate(this, true, true);
                break;
            case R.id.rl_service_pro:
                Router.getInstance().open(mContext, ApiUrls.ShareUrls.AGREEMENT_SHARE_URL);
                break;
            case R.id.rl_privacy_pro:
                Router.getInstance().open(mContext, ApiUrls.ShareUrls.PRIVACY_SHARE_URL);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current user's uid and skey with the logout request; the local session is cleared
     * on success, on a server refusal and on failure alike.
     */
    private void logout() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());

        presenter.logout(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<String>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator is hidden again on both the success and failure paths
                // below.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLOrderObjectBaseBean<String> bean, boolean isCached) {
                if (bean.isSuccess()) {
                    hideLoadingProgress();
                    UserManager.getInstance().logout();
                    // Posted before finish so registered screens, this one included, can switch to
                    // the logged-out state.
                    EventBus.post(new FLLoginOutEvent(provideId()));
                    finish();

                } else {
                    // A refused logout is turned into a failure so the same cleanup in onFail
                    // runs, which also hides the progress.
                    onFail(new KidException(bean.getErrmsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                // Even on failure the local session is dropped, FLLoginOutEvent is posted with
                // this page's id and the screen finishes, so the user ends up logged out locally.
                super.onFail(e);
                hideLoadingProgress();
                UserManager.getInstance().logout();
                EventBus.post(new FLLoginOutEvent(provideId()));
                finish();
            }
        });
    }

    /**
     * Receives LoginEvent through the EventBus registration made in initData and switches the
     * button to the logout label.
     */
    public void onEventMainThread(LoginEvent event) {
        tvQuit.setText("退出登录");
    }

    /**
     * Mirror of the login handler: after a logout event, including the one this screen posts
     * itself, the button offers login again.
     */
    public void onEventMainThread(FLLoginOutEvent event) {
        tvQuit.setText("立即登录");
    }
}
