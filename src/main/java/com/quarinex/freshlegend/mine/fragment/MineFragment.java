/*
 * Hosts the mine screen: a RecyclerView fed by MineCmsAdapter, a drag layout, a floating title
 * layout and a background layout. A MinePresenterImpl delivers the CMS layout and the order
 * counts, and the fragment passes them to the adapter and then refreshes every item. Loads start
 * on resume and when the visible hint turns true while resumed. The CMS data is fetched again only
 * when the last model came from the stored copy or the list is empty. Drag offsets move the
 * background; a full expansion runs a 300 ms animator set and then reloads the CMS data. Monitor
 * enter and exit calls follow the visibility changes.
 */
package com.quarinex.freshlegend.mine.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.adapter.MineCmsAdapter;
import com.quarinex.freshlegend.mine.model.MineModel;
import com.quarinex.freshlegend.mine.model.MineTitleInfo;
import com.quarinex.freshlegend.mine.view.BackFrameLayout;
import com.quarinex.freshlegend.mine.view.DragFrameLayout;
import com.quarinex.freshlegend.mine.view.FloatFrameLayout;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.StatusBarUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.template.CmsViewFactoryImpl2;

import catalogmodel.CategoryState;
import usermodel.UserInfo;

import java.util.List;

public class MineFragment extends BaseFragment<MineContract.MinePresenter> implements MineContract.MineView, DragFrameLayout.DragListener {

    /**
     * Set by MineFragment_ViewBinding when ButterKnife.bind runs in onViewCreated.
     */
    @BindView(com.quarinex.freshlegend.R.id.recycler_view)
    RecyclerView recyclerView;
    private DragFrameLayout dragLayout;
    private FloatFrameLayout floatLayout;
    private MineCmsAdapter adapter;
    private Animator animator;
    private BackFrameLayout backLayout;
    /**
     * True when the last model shown came from the stored copy, which makes needsCmsLoad ask for
     * fresh data.
     */
    private boolean cached;
    private Unbinder unbinder;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs first so recyclerView is already set when the base class's onViewCreated
        // runs.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        dragLayout = (DragFrameLayout) findView(R.id.dvg_drag);
        dragLayout.setOnDragListener(this);
        backLayout = (BackFrameLayout) findView(R.id.fl_star_layout);
        floatLayout = (FloatFrameLayout) findView(R.id.fl_float_layout);


        adapter = new MineCmsAdapter(mContext, new CmsViewFactoryImpl2());
        // The measured height of a CmsView60101 item becomes the starting height of the background
        // layout.
        adapter.setOnMeasureCallback(new MineCmsAdapter.MeasureListener() {
            @Override
            public void onMeasured(int height) {
                backLayout.setInitHeight(height);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the floating layout is padded down by the status bar height.
            floatLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
            floatLayout.requestLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsCmsLoad()) {
            mPresenter.getCmsData();
        }

        // Order counts are fetched on every resume while the fragment is marked visible.
        if (getUserVisibleHint()) {
            mPresenter.getOrderNumber();
        }

        // Enter is recorded only when the fragment is both shown and marked visible; onPause
        // checks the same condition before recording exit.
        if (!isHidden() && getUserVisibleHint()) {
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "onResume", false, new Object[0], null,
                    void.class, 0, "50000", "10001", "001", new String[]{"param"}, values, new String[]{""});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This covers a fragment that becomes visible while already resumed; a fragment that is
        // not yet resumed loads in onResume instead.
        if (isVisibleToUser && isResumed()) {
            mPresenter.getOrderNumber();
            if (needsCmsLoad()) {
                mPresenter.getCmsData();
            }
        }

        // After the super call, getUserVisibleHint equals isVisibleToUser, so enter and exit
        // follow the new value; nothing is recorded while the fragment is not resumed.
        if (getUserVisibleHint() && isResumed()) {
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "50000", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "50000", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        }
    }

    /**
     * Example: cached true reloads even with 5 items; cached false with 5 items does not; cached
     * false with 0 items does; a null adapter reloads only when cached.
     */
    private boolean needsCmsLoad() {
        return cached || (adapter != null && adapter.getItemCount() == 0);
    }

    @Override
    public void onExpanded() {
        animateAndReload();
    }

    @Override
    public void onExpandedWithLink(String link) {
    }

    @Override
    public void onOffsetChanged(int amount) {
        setBackOffset(amount);
    }

    private void setBackOffset(int amount) {
        // Offsets that arrive before initView has set backLayout are ignored.
        if (backLayout != null) {
            backLayout.onScrollChanged(amount);
        }
    }

    private void animateAndReload() {
        // A new expansion is ignored while the previous animation is still running.
        if (animator != null && animator.isRunning()) {
            return;
        }
        AnimatorSet as = new AnimatorSet();
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animator = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                // The CMS reload is posted 300 ms after the animation ends, on the looper of the
                // thread that ended it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getCmsData();
                    }
                }, 300);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        as.setDuration(300);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.start();
    }

    @Override
    public MineContract.MinePresenter getPresenter() {
        return new MinePresenterImpl();
    }

    @Override
    public void setCmsModel(MineModel model) {
        // This flag decides whether the next resume or visibility change fetches CMS data again.
        cached = model.isCache();
        // A missing back info gives an empty color and picture here and in setDropdownDisplay
        // below.
        floatLayout.setTitleInfo(model.getTitleInfo(), model.getBackInfo() == null ? "" : model.getBackInfo().getColor());
        // A model without CMS data passes a null list to the adapter.
        adapter.setDataList(model.getCmsData() == null ? null : model.getCmsData().getList());
        backLayout.setDropdownDisplay(model.getBackInfo() == null ? "" : model.getBackInfo().getPicture()
                , model.getBackInfo() == null ?
                        "" : model.getBackInfo().getColor());
        if (floatLayout != null) {
            floatLayout.applyScroll(0);
        }
        refreshAdapter();
    }

    @Override
    public void setOrderNumber(List<CategoryState> orderNumbers) {
        if (adapter != null) {
            adapter.setOrderNumbers(orderNumbers);
            refreshAdapter();
        }
    }

    @Override
    public void setOrderNumberFail(String error) {

    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTitleInfo(List<MineTitleInfo> list, String color) {
        if (list != null && floatLayout != null) {
            floatLayout.setTitleInfo(list, color);
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // The user info is not stored; refreshing only rebinds the items so they can redraw.
        refreshAdapter();
    }

    @Override
    public void showToast(String error) {
    }

    @Override
    public void showError(String error) {

    }

    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the recyclerView binding and cancels any running expansion animation, dropping
        // its reference.
        unbinder.unbind();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String[] values = {""};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "50000", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        } else {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "50000", "10001", "001",
                    new String[]{"param"}, values, new String[]{""});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            String[] values = {""};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.mine.fragment.MineFragment",
                    "com.quarinex.freshlegend.mine.fragment.MineFragment", "onPause", false, new Object[0], null,
                    void.class, 0, "50000", "10001", "001", new String[]{"param"}, values, new String[]{""});
        }
    }
}
