package com.quarinex.freshlegend.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.dialog.LoadingDialog;

import mvp.BasePresenterContract;

/**
 * Base screen. onCreate inflates getLayoutId() as the content view and calls the view hooks
 * (initView and the other names subclasses use for it, each with the saved state) and
 * initListener(); initData() and then loadData() (see there for its other names) follow in
 * onPostCreate, after a subclass's own onCreate has set up its fields. Loading progress is a
 * {@link LoadingDialog}. getPresenter() (optional) is attached before the hooks and detached in
 * onDestroy.
 */
public abstract class BaseActivity<P> extends AppCompatActivity implements PageInitializer, LoadingView, IBaseView {

    protected Context context;
    protected Context mContext;
    protected View rootView;
    protected P presenter;
    protected P basePresenter;
    private LoadingDialog loadingDialog;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        presenter = getPresenter();
        basePresenter = presenter;
        if (presenter instanceof BasePresenterContract) {
            ((BasePresenterContract) presenter).attachView(this);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        initView(savedInstanceState);
        onCreateView(savedInstanceState);
        initViews(savedInstanceState);
        init(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        onAttachViews();
        onSetup();
        onViewReady();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
        // A page that closed itself during setup (bad extras) sends no request.
        if (!isFinishing()) {
            loadData();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    public void onCreateView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void init(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    public void initListener() {
    }

    /** The view hooks above have run; pages that only need the moment override one of these. */
    public void onAttachViews() {
    }

    public void onSetup() {
    }

    public void onViewReady() {
    }

    /**
     * Loads the page's data once, after onCreate and initData(). Pages name this hook loadData,
     * refreshData, reloadData or reload (and call it again to reload); each default passes the
     * call on to the next name.
     */
    public void loadData() {
        refreshData();
    }

    public void refreshData() {
        reloadData();
    }

    public void reloadData() {
        reload();
    }

    public void reload() {
    }

    /** Retry hook of a page's own error state; this base has no error view and never calls it. */
    public void onRetry() {
    }

    public P getPresenter() {
        return null;
    }

    @Override
    public int provideId() {
        return hashCode();
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    public void showFailMessage(String msg) {
        toast(msg);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    /** Whether the page runs without the title bar; pages that hide it override this. */
    public boolean isTitleBarHidden() {
        return false;
    }

    /** Hook for a page's empty-state action; pages that have one override it. */
    public void onEmptyAction() {
    }

    public void toast(String msg) {
        if (!TextUtils.isEmpty(msg) && !destroyed) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoadingProgress() {
        if (destroyed || isFinishing() || loadingDialog != null) {
            return;
        }
        loadingDialog = LoadingDialog.create(getString(R.string.base_loading));
        getSupportFragmentManager().beginTransaction().add(loadingDialog, "base_loading").commitAllowingStateLoss();
    }

    @Override
    public void hideLoadingProgress() {
        if (loadingDialog != null) {
            if (loadingDialog.getFragmentManager() != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        hideLoadingProgress();
        if (presenter instanceof BasePresenterContract) {
            ((BasePresenterContract) presenter).detachView();
        }
        super.onDestroy();
    }
}
