/*
 * Personal center page. It builds a RecyclerView whose first item is an inflated header holding
 * the member avatar, name, level and a category grid, and it fills the remaining groups from
 * FLMineService. Login state drives the header through initLoginInfo. Events received after
 * Events.register, for login success, cancel, logout, profile change and login-state change,
 * redraw that header or fetch user info again. The isGetOrderNum flag decides whether order counts
 * are requested on resume and when the page becomes visible. Drag callbacks from the drag layout
 * pass scroll offsets to the background parallax and start a short animator set on release.
 */
package com.quarinex.freshlegend.ui.setting;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.fondesa.recyclerviewdivider.factories.VisibilityFactory;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.Account;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.model.FLOrderObjectBaseBean;
import com.quarinex.freshlegend.model.FLTwoOrderListBaseBean;
import com.quarinex.freshlegend.model.callback.FLCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.login.event.FLLoginCancelEvent;
import com.quarinex.freshlegend.ui.login.event.FLLoginSuccessEvent;
import com.quarinex.freshlegend.ui.login.event.LogStateChangeEvent;
import com.quarinex.freshlegend.ui.login.model.UserRespModel;
import com.quarinex.freshlegend.ui.setting.adapter.FLHeaderGridViewAdapter;
import com.quarinex.freshlegend.ui.setting.adapter.FLMineAdapter;
import com.quarinex.freshlegend.ui.setting.event.FLLoginOutEvent;
import com.quarinex.freshlegend.ui.setting.model.FLTwoOrderNumModel;
import com.quarinex.freshlegend.ui.setting.service.FLMineService;
import com.quarinex.freshlegend.ui.setting.view.BackFrameLayout;
import com.quarinex.freshlegend.ui.setting.view.DragFrameLayout;
import com.quarinex.freshlegend.ui.setting.view.FloatFrameLayout;
import com.quarinex.freshlegend.ui.user.event.FLChangeUserInfoEvent;
import com.quarinex.freshlegend.ui.user.service.FLUserInfoService;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.router.Router;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的fragment
 */
public class FLMineFragment extends BaseFragment implements View.OnClickListener, DragFrameLayout.OnDragListener {

    /**
     * This is injected by ButterKnife in onViewCreated and released through unbinder in onDestroy.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The header widgets below are found in the inflated header view in onCreateView, not bound by
     * ButterKnife.
     */
    private ImageView ivMineHeader;//会员头像
    private TypeFaceTextView tvGander;//会员名称
    private TypeFaceTextView tvLevel;//会员等级
    private LinearLayout llLogining;
    private TypeFaceTextView tvLoginRegiste;
    private NoScrollGridView gvContent;

    private FLMineAdapter mineAdapter;
    private FLHeaderGridViewAdapter flHeaderGridViewAdapter;
    private FLWalletService walletService;//查询钱包等接口的服务类
    private FLMineService mineService;//查询个人中心单元的服务类
    private FLUserInfoService flUserInfoService; //查询会员信息的服务类
    private DisplayImageOptions mNoCacheOptions;
    private FloatFrameLayout mFlFloatLayout;
    private DragFrameLayout mDragFrameLayout;
    private BackFrameLayout mFlBackLayout;
    private Animator mTabAnimator;

    /**
     * It starts true so a first resume or visibility change may ask for counts. Login cancel and
     * logout set it false, and login success, profile change and login-state change set it back to
     * true.
     */
    private boolean isGetOrderNum = true;// 第一次默认请求一次订单数据

    /**
     * This holds the group list from the last successful getMineItem. getOrderNum reads it to
     * decide whether counts are needed and writes the counts into its order entries in place.
     */
    private List<FLMineModel.DataBean.PersonalCenterBean> personalCenters;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_mine;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding runs before the superclass call, so recyclerView is already set when code
        // reached from super.onViewCreated runs. Event registration comes last.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        Events.register(this);
    }

    @Override
    public void onDestroy() {
        // Pending requests of all three services are cancelled, a running tab animation is
        // stopped, and event registration is removed. The null checks cover the case where
        // onCreateView never created these objects.
        super.onDestroy();
        unbinder.unbind();
        if (walletService != null) {
            walletService.cancel();
        }
        if (flUserInfoService != null) {
            flUserInfoService.cancel();
        }
        if (mineService != null) {
            mineService.cancel();
        }
        if (mTabAnimator != null) {
            mTabAnimator.cancel();
            mTabAnimator = null;
        }
        Events.unregister(this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        //注册服务类
        walletService = new FLWalletService();
        // Later checks of mineService != null use its creation here as the sign that the views
        // have been set up.
        mineService = new FLMineService();
        flUserInfoService = new FLUserInfoService();
        mDragFrameLayout = (DragFrameLayout) findViewById(R.id.dvg_drag);
        mDragFrameLayout.setOnDragListener(this);
        mFlBackLayout = (BackFrameLayout) findViewById(R.id.fl_star_layout);
        mFlFloatLayout = (FloatFrameLayout) findViewById(R.id.fl_float_layout);
        //个人中心群组信息列表
        mineAdapter = new FLMineAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mineAdapter);
        //个人中心头部
        View headerview = LayoutInflater.from(mContext).inflate(R.layout.fl_mine_header_view, null, false);
        tvGander = (TypeFaceTextView) headerview.findViewById(R.id.tv_gander);
        tvLevel = (TypeFaceTextView) headerview.findViewById(R.id.tv_level);
        ivMineHeader = (ImageView) headerview.findViewById(R.id.iv_mine_header);
        llLogining = (LinearLayout) headerview.findViewById(R.id.ll_logining);
        tvLoginRegiste = (TypeFaceTextView) headerview.findViewById(R.id.tv_login_registe);
        gvContent = (NoScrollGridView) headerview.findViewById(R.id.gv_content);
        flHeaderGridViewAdapter = new FLHeaderGridViewAdapter(mContext);
        gvContent.setAdapter(flHeaderGridViewAdapter);
        ivMineHeader.setOnClickListener(this);
        tvLoginRegiste.setOnClickListener(this);
        mNoCacheOptions = ImageLoaderUtils.createDisplayImageOptionsNoCahche(R.mipmap.fl_icon_avatar);
        mineAdapter.addHeaderView(headerview);
        RecyclerViewDivider.with(mContext)
                .visibilityFactory(new VisibilityFactory() {
                    @Override
                    public int displayDividerForItem(int groupCount, int groupIndex) {
                        // 第一组（头部）不显示分割线
                        if (groupIndex == 0) {
                            return 0;
                        } else {
                            return 3;
                        }
                    }
                })
                .drawable(getResources().getDrawable(R.drawable.fl_10_f7f7f7))
                .size(20)
                .hideLastDivider()
                .build()
                .addTo(recyclerView);

        // personalCenters is still null at this point, so the getOrderNum call inside
        // initLoginInfo sends no request; counts are fetched only by a later call.
        initLoginInfo();
    }

    //登录相关的UI的初始化
    private void initLoginInfo() {
        // When logged in, the member block is shown and the login prompt hidden. When logged out,
        // the reverse happens and the avatar is passed an empty URL.
        if (AccountManager.getInstance().isLogin()) {
            getOrderNum();
            llLogining.setVisibility(View.VISIBLE);
            tvLoginRegiste.setVisibility(View.GONE);
            Account account = AccountManager.getInstance().getAccount();
            // An empty name falls back to the phone number. For example, a name of "" shows the
            // phone instead.
            tvGander.setText(account.getName().equals("") ? account.getPhone() : account.getName());
            tvLevel.setText(account.getUserlevelname());
            ImageLoaderUtils.displayImage(ivMineHeader, account.getAvatar(), mNoCacheOptions);
            // Tapping the level text opens the privilege H5 page. The listener is set again on
            // every call, replacing the previous one.
            tvLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().openRouter(mContext, FLServerUrl.H5PAGE.PAGE_MY_PRIVILEGE);
                }
            });
            // Gender code "2" selects the boy icon and "1" the red girl icon. Any other non-empty
            // value leaves resid at -1, so no drawable is loaded and the right-hand drawable is
            // cleared, the same result as a null or empty code.
            if (account.getGendar() != null && !account.getGendar().equals("")) {
                int resid = -1;
                if (account.getGendar().equals("2")) {
                    resid = R.mipmap.fl_icon_gander_boy;
                }
                if (account.getGendar().equals("1")) {
                    resid = R.mipmap.fl_icon_gander_girl_red;
                }

                Drawable drawable = null;
                if (resid != -1) {
                    drawable = getResources().getDrawable(resid);
                }
                if (drawable != null) {
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                tvGander.setCompoundDrawables(null, null, drawable, null);
            } else {
                tvGander.setCompoundDrawables(null, null, null, null);
            }
        } else {
            llLogining.setVisibility(View.GONE);
            tvLoginRegiste.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(ivMineHeader, "", mNoCacheOptions);
        }
    }

    @Override
    public void initData() {

        //获取个人中心的内容
        mineService.getMineItem(null, new SimpleCallback<FLMineModel>() {

            @Override
            public void onStart() {
                // The loading spinner is shown when the request starts and hidden on success.
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLMineModel flMineModel) {
                hideLoadingProgress();
                // The response is applied only when both data and personal_center are present.
                // Otherwise the adapter list stays as it was, and if it is still null,
                // setUserVisibleHint calls initData again the next time the page becomes visible.
                if (flMineModel.getData() != null && flMineModel.getData().getPersonal_center() != null) {
                    // The category grid is filled first, then the group list is stored, the header
                    // background is bound, and the adapter is refreshed.
                    bindCollection(flMineModel.getData());
                    personalCenters = flMineModel.getData().getPersonal_center();
                    initHeader(flMineModel.getData().getHeader_center());
                    mineAdapter.setDataList(personalCenters);
                    mineAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initHeader(FLMineModel.DataBean.HeaderCenterBean headerCenter) {
        if (headerCenter != null) {
            FLMineModel.DataBean.HeaderCenterBean.HeaderBean headerBean = headerCenter.getHeader();
            if (headerBean != null) {
                // The background layout gets the picture and color only when a header bean exists.
                // The float layout always gets the category list, with "" as its color when the
                // header bean is missing.
                mFlBackLayout.setDropdownDisplay(headerBean.getPicture(), headerBean.getColor());
            }
            mFlFloatLayout.bindActions(headerCenter.getCategory(), headerBean == null ? "" : headerBean.getColor());
        }
    }

    /**
     * 获取订单商品的数量接口
     */
    private void getOrderNum() {
        // A request is sent only when at least one group has an order list and the user is logged
        // in. Before initData succeeds, personalCenters is null, so nothing is sent.
        boolean needGetOrdernum = false;
        if (personalCenters != null) {
            for (int i = 0; i < personalCenters.size(); i++) {
                if (personalCenters.get(i).getOrderList() != null) {
                    needGetOrdernum = true;
                }
            }
        }
        if (needGetOrdernum) {
            if (AccountManager.getInstance().isLogin()) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", AccountManager.getInstance().getAccount().getUid());
                params.put("skey", AccountManager.getInstance().getAccount().getSkey());
                mineService.orderQueryNum(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderNumModel>>>(this) {

                    @Override
                    public void onStart() {
                        // onStart hides the progress instead of showing it, so the count refresh
                        // runs without a spinner.
                        hideLoadingProgress();
                    }

                    @Override
                    public void onSuccess(FLOrderObjectBaseBean<FLTwoOrderListBaseBean<FLTwoOrderNumModel>> response, boolean isPretreatmentError) {
                        hideLoadingProgress();
                        if (response.getData() != null && response.getData().getData() != null) {
                            if (personalCenters != null) {
                                for (int i = 0; i < personalCenters.size(); i++) {
                                    if (personalCenters.get(i).getOrderList() != null) {
                                        for (int j = 0; j < personalCenters.get(i).getOrderList().size(); j++) {
                                            for (int k = 0; k < response.getData().getData().size(); k++) {
                                                // Each order entry takes the count whose status
                                                // equals its state. For example, an entry with state
                                                // 1 and a response item {status 1, count 150} gets
                                                // count 99, because counts above 99 are capped.
                                                // Entries with no matching status keep their old
                                                // count.
                                                if (personalCenters.get(i).getOrderList().get(j).getState() == response.getData().getData().get(k).getStatus()) {
                                                    personalCenters.get(i).getOrderList().get(j).setCount(response.getData().getData().get(k).getCount() > 99 ? 99 : response.getData().getData().get(k).getCount());
                                                }
                                            }
                                        }
                                    }
                                }

                                // The adapter is refreshed only when personalCenters exists.
                                mineAdapter.setDataList(personalCenters);
                                mineAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A response without inner data goes to onFail, which here only hides
                            // the progress, so errmsg is not shown to the user.
                            onFail(new KidException(response.getErrmsg()));
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingProgress();
                    }
                });
            }
        }
    }

    private void bindCollection(FLMineModel.DataBean data) {

        // The grid is shown only for a non-empty category list; a null or empty list hides it.
        if (data.getCategory() != null && data.getCategory().size() != 0) {
            gvContent.setVisibility(View.VISIBLE);
            flHeaderGridViewAdapter.setDataList(data.getCategory());
            flHeaderGridViewAdapter.notifyDataSetChanged();//刷新数据
        } else {
            gvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null mineService means onCreateView has run. The flag stops count requests after a
        // logout or a cancelled login.
        if (mineService != null && isGetOrderNum) {
            getOrderNum();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && mineService != null) {
            // Items are loaded the first time the page becomes visible, and again on each later
            // visibility while no list has been set. Order counts are refreshed on every switch to
            // visible while the flag allows it.
            if (mineAdapter.getDataList() == null) {
                initData();
            }
            if (isGetOrderNum) {
                getOrderNum();
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Tapping the avatar opens login when logged out and the user center otherwise. The
        // login/register text always opens login.
        switch (view.getId()) {
            case R.id.iv_mine_header://会员头像
                if (!AccountManager.getInstance().isLogin()) {
                    Router.getInstance().openRouter(mContext, "login");
                } else {
                    Router.getInstance().openRouter(mContext, "kwusercenter");
                }
                break;
            case R.id.tv_login_registe://注册
                Router.getInstance().openRouter(mContext, "login");
                break;
        }
    }

    /**
     * Closing the login window is treated as a logout: the account is cleared, order counts are
     * disabled, and the header is redrawn as logged out.
     */
    public void onEventMainThread(FLLoginCancelEvent loginCancelEvent) {
        //         登录窗口关闭
        isGetOrderNum = false;
        AccountManager.getInstance().logout();
        initLoginInfo();
    }

    /**
     * Login success re-enables counts and fetches the profile. The header is updated only when
     * that profile arrives.
     */
    public void onEventMainThread(FLLoginSuccessEvent loginSuccessEvent) {
        //        登录成功，调用接口，请求用户信息
        isGetOrderNum = true;
        getUserInfo();
    }

    /**
     * On logout, counts are turned off and the header is redrawn in its logged-out form.
     */
    public void onEventMainThread(FLLoginOutEvent loginOutEvent) {
        isGetOrderNum = false;
        initLoginInfo();
    }

    /**
     * A profile change re-enables counts, but the profile is fetched again only when the event
     * reports success.
     */
    public void onEventMainThread(FLChangeUserInfoEvent changeUserInfoEvent) {
        isGetOrderNum = true;
        if (changeUserInfoEvent != null && changeUserInfoEvent.isSuccess()) {
            getUserInfo();
        }
    }

    /**
     * A login-state change fetches the profile only if a user is logged in at that moment.
     */
    public void onEventMainThread(LogStateChangeEvent logStateChangeEvent) {
        isGetOrderNum = true;
        if (AccountManager.getInstance().isLogin()) {
            getUserInfo();
        }
    }

    private void getUserInfo() {


        // uid and skey are captured before the request. The skey is later copied onto the returned
        // entity, so the JSON stored through onUserUpdate keeps the session key that was used.
        Account account = AccountManager.getInstance().getAccount();
        final String uid = account.getUid();
        final String skey = account.getSkey();

        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("skey", skey);
        flUserInfoService.getUserInfo(map, new FLCommonRespCallBack<UserRespModel>(this) {

            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(UserRespModel model, boolean isPretreatment) {
                hideLoadingProgress();
                // errno 0 with data stores the user and redraws the header. errno 0 without data
                // fails with the server's errmsg. Any other errno fails with the local
                // login_user_info_fail string.
                int code = model.getErrno();

                switch (code) {
                    case 0:
                        UserRespModel.UserEntity userEntity = model.getData();
                        if (userEntity == null) {
                            onFail(new KidException(model.getErrmsg()));
                            return;
                        }

                        userEntity.setSkey(skey);
                        String userAsJson = JSON.toJSONString(userEntity);
                        AccountManager accountManager = AccountManager.getInstance();
                        accountManager.onUserUpdate(account.getAccountType(), userAsJson);
                        initLoginInfo();
                        break;
                    default:
                        onFail(new KidException(mContext.getString(R.string.login_user_info_fail)));
                        break;
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                // Every failure path ends here and is shown as a toast of the exception message.
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onViewReleased() {
        // Releasing the drag starts the tab animation, while each scroll offset below is forwarded
        // to the background parallax.
        animateTab();
    }

    @Override
    public void onViewScrolled(int offset) {
        animateStar(offset);
    }

    @Override
    public void onViewScrolled2End(String dropdownurl) {

    }

    private void animateStar(int offset){
        // Drag callbacks that arrive before the background layout has been found are ignored.
        if(mFlBackLayout != null){
            mFlBackLayout.applyParallax(offset);
        }
    }

    private void animateTab(){
        // Only one tab animation runs at a time. mTabAnimator is set on start and cleared on end
        // or cancel, so a release during a running animation starts nothing new, and onDestroy can
        // cancel the running one through this field.
        if(mTabAnimator == null || !mTabAnimator.isRunning()){
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mTabAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTabAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mTabAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The set runs for 300 ms with accelerate-decelerate timing.
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }
}
