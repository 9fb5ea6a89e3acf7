/*
 * Launch screen that shows a remote startup image with a three-second skip countdown, fetches
 * configuration in the background, and then routes to the guide, home or store-list screen.
 * initView wires the views, starts the image request (which also creates configApi), then starts
 * the config requests, and posts countdownTask as a one-second fallback. The image callbacks start
 * the real countdown. countdownTask, the skip view and the image click all converge on
 * finishSplash, which nulls handler so that only its first call navigates.
 */
package com.quarinex.freshlegend.main.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.app.PendingRouterUri;
import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.model.callback.FLCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.update.UpdateChecker;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import qiu.niorgai.StatusBarCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final int COUNTDOWN_SECONDS = 3;
    private ImageView splashView;
    private LinearLayout skipLayout;
    private TextView timeView;
    /**
     * Shared by countdownTask and startCountdown, and set to null in finishSplash to mark the
     * splash as done.
     */
    private Handler handler = new Handler();
    /**
     * Stays 0 until startCountdown sets it. The image callbacks treat 0 as the sign that no
     * countdown has started yet.
     */
    private int countdown;
    /**
     * Target opened when the splash image is tapped. It is set only when the image URL is
     * non-empty.
     */
    private String clickUri;
    private ConfigApi configApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Started again while the task is already running: just close this instance
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // When the "new_start" flag is set, the splash UI is skipped entirely and the flag is
        // cleared after navigating.
        if(SpUtil.getBoolean("new_start", false)) {
            goToNextScreen();
            SpUtil.putBoolean("new_start", false);
        } else {
            StatusBarCompat.translucentStatusBar(this, true);
            splashView = findViewById(R.id.splash_view);
            skipLayout = findViewById(R.id.skip_layout);
            timeView = findViewById(R.id.time);
            skipLayout.setOnClickListener(this);
            splashView.setOnClickListener(this);
            // loadStartupPic must run before requestConfigs, because it creates the configApi that
            // requestConfigs uses.
            loadStartupPic();
            requestConfigs();
            if (getIntent() != null) {
                // Keeps the launch Intent's data URI in PendingRouterUri so it is available after
                // the splash.
                PendingRouterUri.getInstance().setRouterUri(getIntent().getData());
            }
            // Fallback timer. With countdown still 0, this first run finishes the splash after one
            // second, unless an image callback has already started the three-second countdown.
            handler.postDelayed(countdownTask, 1000);
        }
    }

    @Override
    public void initListener() {
    }

    private void requestConfigs() {
        UpdateChecker.requestVersionInfo(this, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Raw version info is cached under "key_version_info" for later readers.
                SpUtil.putString("key_version_info", data);
            }
        });
        configApi.requestLaunchInfo(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(data != null) {
                    try {
                        SpUtil.putString("key_launch_info", data);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFail(KidException error) {

            }
        });
        configApi.requestAppConfig(new RequestCallback<AppConfigModel>() {
            @Override
            public void onSuccess(AppConfigModel data) {
                // Each level of the nested config is checked for null before the tab setting is
                // read.
                if(data != null && data.getData() != null && data.getData().getAppSetting() != null) {
                    try {
                        SpUtil.putString("hometype", data.getData().getAppSetting().getTab_config());
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFail(KidException error) {

            }
        });
    }

    private void loadStartupPic() {
        configApi = new ConfigApi();
        configApi.requestStartupPic(new FLCommonRespCallBack<FLCommonBaseBean<StartupPicModel>>(this) {

            @Override
            public void onSuccess(FLCommonBaseBean<StartupPicModel> spm, boolean hasData) {
                // Only the first image entry is used, and only when the list is non-empty. A
                // success without an entry leaves the fallback timer to finish the splash.
                if (spm != null && spm.getData() != null && spm.getData().getShan_image() != null && spm.getData().getShan_image().size() > 0) {
                    StartupPicModel.StartupPicItem spi = spm.getData().getShan_image().get(0);
                    if (spi != null) {
                        showSplashImage(spi.getShan_image(), spi.getUrl());
                    }
                }
            }

            @Override
            public void onFail(KidException err) {

                // splashView is null after onDestroy, so a late failure does nothing.
                if (splashView == null) {
                    return;
                }
                // On failure a bundled image is shown, and the countdown starts unless one is
                // already running.
                splashView.setImageResource(R.drawable.fl_bg_start1);
                if (countdown == 0) {
                    startCountdown();
                }
            }
        });
    }

    private void showSplashImage(String imageUrl, String uri) {
        if (splashView != null && !TextUtils.isEmpty(imageUrl)) {
            this.clickUri = uri;
            // Glide caches both original and transformed data on disk. The drawable is set as the
            // background, and the countdown begins only once it is ready.
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable aResource, Transition<? super Drawable> anGlideAnimation) {
                    if(splashView != null) {
                        splashView.setBackground(aResource);
                        if (countdown == 0) {
                            startCountdown();
                        }
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace after startCountdown, which shows 3 and leaves countdown at 2. The next runs,
            // one second apart, show 2 then 1, decrementing after each. The run that shows 0 calls
            // finishSplash, about three seconds in all.
            timeView.setText(getString(R.string.start_page_last_time, countdown));
            if (!clicked && countdown >= 1 && handler != null) {
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                finishSplash();
            }
        }
    };
    boolean clicked;

    private void startCountdown() {
        if (handler == null) {
            return;
        }
        countdown = COUNTDOWN_SECONDS;
        splashView.setVisibility(View.VISIBLE);
        skipLayout.setVisibility(View.VISIBLE);
        timeView.setText(getString(R.string.start_page_last_time, countdown--));
        // Removing first drops the pending fallback run, so only one countdown chain is queued.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000);
    }

    private void finishSplash() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            // With the handler cleared, later image callbacks cannot restart the countdown and
            // countdownTask stops re-posting. Only the first call opens the next screen.
            handler = null;
            goToNextScreen();
        }
    }

    private void goToNextScreen() {
        // A first-run flag keyed by version code defaults to true, which sends the user to the
        // guide.
        if (SpUtil.getBoolean("first_run_" + StoreUtils.getVersionCode(context), true)) {
            Router.getInstance().openUri(context, "guide");
        } else {
            // Otherwise home opens directly when StoreUtils.isQzc() is true, or when a store model
            // parses from "fl_store_model". A missing or unparsable model falls back to the store
            // list.
            if(StoreUtils.isQzc()) {
                Router.getInstance().build("kwhome").navigation(context);
            } else {
                try {
                    FLStoreInfo model = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
                    if(model != null) {
                        Router.getInstance().openUri(context, "kwhome");
                        finish();
                        return;
                    }
                } catch (Exception e) {
                }
                Router.getInstance().openUri(context, "fl_store_list");
                finish();
            }
        }
        // Reached by the guide, isQzc and store-list paths. The stored-model path returns earlier
        // and skips the zero-duration transition.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be dismissed with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is already null if finishSplash ran. Otherwise pending ticks are dropped so they
        // cannot touch a destroyed activity.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (splashView != null) {
            splashView.setImageDrawable(null);
            splashView = null;
        }
        if (configApi != null) {
            // Cancellation goes through the one ConfigApi used by every request started here.
            configApi.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.skip_layout) {
            clicked = true;
            finishSplash();

        } else if (i == R.id.splash_view) {
            // finishSplash runs before the click target opens, so the next screen is requested
            // first and clickUri second.
            clicked = true;
            finishSplash();
            if (!TextUtils.isEmpty(clickUri)) {
                Router.getInstance().openUri(context, clickUri);
            }
        }
    }
}
