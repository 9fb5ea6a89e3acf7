package com.quarinex.freshlegend.ui.splash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.AppContextWrapper;
import com.quarinex.freshlegend.model.base.FLCommonBaseBean;
import com.quarinex.freshlegend.model.callback.FLCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.ui.home.service.FLHomeService;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.update.ApkUpdateManager;
import com.quarinex.freshlegend.util.AppUtils;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import qiu.niorgai.StatusBarCompat;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds the countdown shows once the picture appears. startCount loads this value into
     * mCountTime.
     */
    private final static int COUNT_TIME = 3; // 3秒

    private ImageView imageView;
    private SplashService splashService;
    /**
     * Route opened when the picture is tapped. It is set only when an ad model arrives, so a tap
     * on the default picture opens nothing extra.
     */
    private String url;
    /**
     * Remaining seconds. The value is 0 both before the countdown starts and after it ends, which
     * is why callers test it before calling startCount.
     */
    private int mCountTime; // 倒計時時間
    /**
     * stopCountDown sets this to null. Every later tick, startCount and onDestroy check it for
     * null.
     */
    private Handler mHandler = new Handler();
    /**
     * Both clicks set this before stopCountDown, so any tick that still runs takes the stop
     * branch.
     */
    boolean mSkip;
    private TextView mTimeTV;
    private LinearLayout mSkipLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // When the new_start flag is set, the splash is bypassed. The flag is cleared so the next
        // launch shows the splash again.
        boolean isStart =  PreferencesUtils.getBoolean("new_start",false);
        if(isStart){
            startHome();
            PreferencesUtils.putBoolean("new_start",false);
        }else {
            StatusBarCompat.translucentStatusBar(this,true);
            imageView = (ImageView) findViewById(R.id.splash_view);
            mSkipLayout = (LinearLayout) findViewById(R.id.skip_layout);
            mTimeTV = (TextView) findViewById(R.id.time);
            mSkipLayout.setOnClickListener(this);
            imageView.setOnClickListener(this);

            // The picture request and the two caching requests run alongside the countdown tick
            // posted below.
            getStartUpPic();
            getAppUpdateInfo();
            // 启动完接受的ritem
            AppContextWrapper.getInstance().setStartRouterUrl(getIntent());
            // First tick, after one second. With mCountTime still 0 it goes straight to
            // stopCountDown, so the splash closes unless startCount has replaced this tick with a
            // full countdown.
            mHandler.postDelayed(countDownRunnable, 1000);
        }

    }


    @Override
    public void initData() {}


    /**
     * Caches the version string and the launch info (as JSON) in preferences. If a request or the
     * serialization fails, nothing is written and the previous value stays.
     */
    private void getAppUpdateInfo() {
        ApkUpdateManager.getVersion(this, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String object) {
                PreferencesUtils.putString("key_version_info", object);
            }
        });
        new FLHomeService().getLaunchInfo(new SimpleCallback<LaunchInfoModel>() {
            @Override
            public void onSuccess(LaunchInfoModel response) {
                if (response != null) {
                    try {
                        PreferencesUtils.putString("key_launch_info", JSONObject.toJSONString(response));
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            @Override
            public void onFail(KidException ex) {
                // ignore
            }
        });
    }

    private void getStartUpPic() {
        splashService = new SplashService();
        // Only the first shan_image entry is shown. If the list is empty or missing, no countdown
        // starts, and the one-second tick from onCreateView ends the splash.
        splashService.getStartUpPic(new FLCommonRespCallBack<FLCommonBaseBean<StartupPicModel>>(this) {
            @Override
            public void onSuccess(FLCommonBaseBean<StartupPicModel> response, boolean pretreatment) {
                if (response != null && response.getData() != null) {
                    if (response.getData().getShan_image() != null && response.getData().getShan_image().size() > 0) {
                        StartupPicModel.ShanImageBean model = response.getData().getShan_image().get(0);
                        if (model != null) {
                            setAd(model);
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // imageView is null after onDestroy, so a failure that arrives late does nothing.
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.fl_bg_start1);
                    // Starts the countdown only if it is not already running. Once startCount has
                    // run, mCountTime is 2 or less.
                    if (mCountTime == 0) {
                        startCount();
                    }

                }
            }
        });
    }

    /**
     * Loads the ad picture with memory and disk caching, power-of-two downsampling and RGB_565 (2
     * bytes per pixel). The picture's route is kept in url for the tap handler.
     */
    private void setAd(StartupPicModel.ShanImageBean model) {
        if (null != imageView) {
            url = model.getUrl();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(DefaultConfigurationFactory.createBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(model.getShan_image(), imageView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                // The countdown begins only once the bitmap is on screen. If the load fails or is
                // cancelled, the initial one-second tick closes the splash.
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        if (mCountTime == 0) {
                            startCount();
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Shows the picture, the skip layout and the text for 3, then leaves 2 in mCountTime. Later
     * ticks show 2, 1 and 0 one second apart, and the 0 tick stops the countdown. The pending tick
     * is removed first so two tick chains never run at once.
     */
    private void startCount() {
        if (mHandler != null) {
            mCountTime = COUNT_TIME;
            imageView.setVisibility(View.VISIBLE);
            mSkipLayout.setVisibility(View.VISIBLE);
            mTimeTV.setText(getString(R.string.start_page_last_time, mCountTime--));
            mHandler.removeCallbacks(countDownRunnable);
            mHandler.postDelayed(countDownRunnable, 1000);
        }

    }

    /**
     * Nulling mHandler stops any later tick and turns startCount into a no-op. startHome runs
     * only on the first call.
     */
    private void stopCountDown() {
        if (mHandler != null) {
            mHandler.removeCallbacks(countDownRunnable);
            mHandler = null;
            startHome();
        }
    }

    /**
     * Each tick shows the current value and posts itself again while the value is at least 1 and
     * no skip has happened. Otherwise it ends the splash through stopCountDown.
     */
    Runnable countDownRunnable = new Runnable() {

        public void run() {
            mTimeTV.setText(getString(R.string.start_page_last_time, mCountTime));
            if (!mSkip && mCountTime >= 1 && mHandler != null) {
                mCountTime -= 1;
                mHandler.postDelayed(this, 1000);
            } else {
                stopCountDown();
            }
        }
    };

    /**
     * The first launch for each app version code opens the guide; the key is first_run_ plus the
     * code, with a default of true. Otherwise, stored store JSON that parses to a non-null object
     * opens the main screen, and missing or unparsable JSON opens the store list.
     */
    private void startHome() {
        boolean isFirst = PreferencesUtils.getBoolean("first_run_" + AppUtils.getAppVersionCode(mContext), true);
        if (isFirst) {
            Router.getInstance().openRouter(mContext, "guide");
        } else {
            try {
                FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
                if (storeInfo != null) {
                    Router.getInstance().openRouter(mContext, "main");
                    finish();
                    return;
                }
            } catch (Exception e) {

            }
            Router.getInstance().openRouter(mContext, "fl_store_list");
            finish();
        }
        finish();
        // Zero animations, so the splash closes without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user on the splash until the countdown or a tap moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Do Nothing, 闪屏屏蔽返回按键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so none runs against the destroyed activity. imageView is set to
        // null so late image callbacks skip their work.
        if (mHandler != null) {
            mHandler.removeCallbacks(countDownRunnable);
        }
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView = null;
        }
        if (splashService != null) {
            splashService.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip_layout:
                mSkip = true;
                stopCountDown();
                break;
            // A picture tap ends the splash first, then opens the ad route on top if one was
            // received. Repeated taps open the route again, but startHome runs only once.
            case R.id.splash_view:
                mSkip = true;
                stopCountDown();
                if (!TextUtils.isEmpty(url)) {
                    Router.getInstance().openRouter(mContext, url);
                }
                break;
        }
    }
}
