/*
 * Base activity that, in onCreate, attaches an IKwRootViewDelegate to itself and colors the status
 * bar white above KitKat. Loading-progress and login calls are passed on to that delegate, which
 * onDestroy detaches and clears, so these calls do nothing afterwards. Page resume and pause
 * tracking runs on the io scheduler and ignores all results and errors. The loading and login
 * dialogs each keep at most one instance tracked, dismissing the previous one before showing a new
 * one. It also acts as the UrlInterceptor host, supplying an id, a context and a cache map created
 * on first use.
 */
package com.quarinex.component.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.quarinex.component.LoadingAndLoginView;
import com.quarinex.component.R;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.kwim.ImTouchHelper;
import com.quarinex.component.function.statistic.ReportPoint;
import com.quarinex.component.router.RouterParams;
import com.quarinex.component.router.RouterParamsBuilder;

import app.core.Internal;

import app.renvorio.UrlInterceptor;

import util.StatusBarUtils;
import util.ToastUtil;

import permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Activity基类
 */

public class KidBaseActivity extends KWBaseRxActivity implements LoadingAndLoginView, LoadingView, UrlInterceptor.InterceptorHost {

    /**
     * Always the activity itself, assigned in onCreate.
     */
    protected Context mContext;
    /**
     * Last loading dialog shown by showLoadingDialog, dismissed before the next one is shown.
     */
    protected KidDialogFragment mPreviousDialog;
    private KidDialogFragment mPreviousLoginDialog;
    private IKwRootViewDelegate mPresenter;
    /**
     * Created on first provideCache() call and kept for the activity's lifetime.
     */
    private Map<String, Object> mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        init();
        initStatusBar();
    }

    public void initStatusBar() {
        // On KITKAT and below the status bar color is left unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.white));
    }

    private void init() {
        mPresenter = new IKwRootViewDelegate();
        mPresenter.attach(KidBaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        kwReportPointOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        kwReportPointOnPause();
    }

    protected void kwReportPointOnResume() {
        // defer makes getReportPoint run on the io thread at subscription time. A null point leads
        // to no tracking call, and any failure goes to the empty error consumer.
        Observable.defer(new Callable<ObservableSource<ReportPoint>>() {
            @Override
            public ObservableSource<ReportPoint> call() throws Exception {
                return Observable.just(getReportPoint());
            }
        }).filter(new Predicate<ReportPoint>() {
            @Override
            public boolean test(ReportPoint reportPoint) throws Exception {
                return reportPoint != null;
            }
        }).map(new Function<ReportPoint, ReportPoint>() {
            @Override
            public ReportPoint apply(ReportPoint reportPoint) throws Exception {
                Internal.getInstance().getTrackClient().trackPageResume(reportPoint.getPageId(), reportPoint.getEventId(), reportPoint.getRepoParam(), reportPoint.getBussinessType());
                return reportPoint;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    protected void kwReportPointOnPause() {
        Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                Internal.getInstance().getTrackClient().trackPagePause();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }

    protected ReportPoint getReportPoint() {
        // A ReportPoint passed in the intent under key_page_point takes precedence; otherwise the
        // track client is asked by this class's name.
        Parcelable point = getIntent().getParcelableExtra("key_page_point");
        if (point != null) {
            return (ReportPoint) point;
        } else {
            return Internal.getInstance().getTrackClient().getReportPoint(getClass().getName());
        }
    }

    public void showLoadingProgress() {
        // mPresenter is null after onDestroy, so the call is then ignored.
        if (mPresenter != null) {
            mPresenter.showLoadingProgress();
        }
    }

    public void hideLoadingProgress() {
        if (mPresenter != null) {
            mPresenter.hideLoadingProgress();
        }
    }

    @Override
    public void showLoadingDialog(KidDialogFragment dialog) {
        try {
            if (mPreviousDialog != null) {
                mPreviousDialog.dismissAllowingStateLoss();
                mPreviousDialog = null;
            }

            if (dialog != null && !dialog.isAdded() && !isFinishing()) {
                // 记录当前弹窗，下次显示前先关闭
                dialog.show(getSupportFragmentManager(), null);
                mPreviousDialog = dialog;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void showLoginDialog(int source, int sourceType) {
        // Uses the overridable createLoginDialog and tracks it in its own field, so a login dialog
        // and a loading dialog can be open together.
        KidDialogFragment dialog = createLoginDialog(source, sourceType);
        try {
            if (mPreviousLoginDialog != null) {
                mPreviousLoginDialog.dismissAllowingStateLoss();
                mPreviousLoginDialog = null;
            }

            if (dialog != null && !dialog.isAdded() && !isFinishing()) {
                // 记录当前弹窗，下次显示前先关闭
                dialog.show(getSupportFragmentManager(), null);
                mPreviousLoginDialog = dialog;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    protected KidDialogFragment createLoginDialog(int source, int sourceType) {
        // Confirming the dialog calls openLogin, which goes through the delegate rather than
        // navigateToLogin.
        return ConfirmDialog.newInstance(R.string.base_login_somewhere, R.string.base_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openLogin(source, sourceType);
            }
        });
    }

    @Override
    public void navigateToLogin(int source, int sourceType) {
        // Routes to the "login" target with the source values; nothing happens if the app core or
        // its router is missing.
        if (Internal.getInstance() != null && Internal.getInstance().getRouter() != null) {
            RouterParams params = new RouterParamsBuilder().setSource(source).setSourceType(sourceType);
            Internal.getInstance().getRouter().navigate(this, "login", params.build());
        }
    }

    @Override
    public int provideId() {
        // Based on hashCode(), so it identifies this activity instance.
        return hashCode();
    }

    @Override
    public Map<String, Object> provideCache() {
        if (mCache == null) {
            // Small initial capacity; the map grows if more entries are stored.
            mCache = new HashMap<>(4);
        }
        return mCache;
    }

    @Override
    public Context provideContext() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openLogin(int source, int sourceType) {
        if (mPresenter != null) {
            mPresenter.openLogin(source, sourceType);
        }
    }

    public void reLogin(int source, int sourceType) {
        if (mPresenter != null) {
            mPresenter.reLogin(source,sourceType);
        }
    }

    public boolean supportSwipeback() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to ImTouchHelper first, including events whose dispatch then
        // fails.
        ImTouchHelper.onTouchEvent(ev);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException during dispatch is swallowed and the event is reported
            // as not handled.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is detached and cleared here, so later loading or login calls do nothing.
        ToastUtil.release(this);
        mPreviousDialog = null;
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to PermissionHelper after the default handling.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
