/*
 * Hosts the login screen: a pager of two child pages, PhoneLoginFragment and
 * PasswordLoginFragment, whose order comes from the login type saved by the last successful login
 * unless an invite is passed in. Child pages talk back through this fragment. They keep the typed
 * phone in tempPhone, ask switchTab to flip pages, and report login results and unregistered
 * phones, which are passed on to the hosting activity. The back, WeChat-login and register clicks
 * also go to the activity; the last two only when it implements ResultCallback. A network monitor
 * is registered only while the fragment is resumed.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarinex.applogin.R;
import com.quarinex.applogin.activity.LoginActivity;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.riskcontrol.EventType;
import com.quarinex.component.util.networkstate.NetworkStateMonitor;
import com.quarinex.component.view.NoScrollViewPager;

import annotation.PageRoute;
import annotation.TrackEvent;
import app.login.callback.ResultCallback;
import app.common.util.TrackHelper;
import app.core.Internal;
import app.login.UserInfoListener;
import pref.LoginPreferences;
import util.AnalyticsUtil;
import util.ToastUtil;

@PageRoute(name = "kwregister")
public class LoginContainerFragment extends KidBaseFragment implements View.OnClickListener,
        UserInfoListener {
    /**
     * Index of the pager page and of the ViewSwitcher child; switchTab relies on both using the
     * same 0/1 numbering.
     */
    private static final int TAB_LEFT = 0;
    private static final int TAB_RIGHT = 1;
    /**
     * Login types stored under key_login_type. TYPE_CODE puts PhoneLoginFragment on the left page
     * and TYPE_PASSWORD puts PasswordLoginFragment there.
     */
    public static final int TYPE_CODE = 0;
    public static final int TYPE_PASSWORD = 1;
    @TrackEvent(type = EventType.CLICK, id = 30005)
    private TextView wxLoginButton;
    private ViewSwitcher switcher;
    private NoScrollViewPager viewPager;
    /**
     * Set only when the hosting activity implements ResultCallback; the WeChat and register clicks
     * do nothing while it is null.
     */
    private ResultCallback navigator;

    private NetworkStateMonitor networkMonitor;
    /**
     * Phone number shared by the child pages: PasswordLoginFragment writes it as the user types
     * and reads it back when its page becomes visible, and the register click passes it on.
     */
    private String tempPhone;
    /**
     * Invite value from the arguments; when it is non-empty, the saved login type is ignored and
     * the code page comes first.
     */
    private String invite;

    public static LoginContainerFragment newInstance(Bundle extras) {
        LoginContainerFragment f = new LoginContainerFragment();
        f.setArguments(extras);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the screen is not set up, so the activity is finished; the early
        // return leaves navigator and invite null.
        if (bundle == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (getActivity() instanceof ResultCallback) {
            navigator = (ResultCallback) getActivity();
        }

        invite = bundle.getString("invite");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The monitor is created once and reused; each register here is paired with unregister in
        // onPause, so it is active only while resumed.
        if (networkMonitor == null) {
            networkMonitor = new NetworkStateMonitor();
        }
        networkMonitor.register(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkMonitor != null) {
            networkMonitor.unregister();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_mine, null, false);

        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_login);
        switcher = (ViewSwitcher) view.findViewById(R.id.vs_switch_left);
        wxLoginButton = (TextView) view.findViewById(R.id.iv_wx_login);
        wxLoginButton.setOnClickListener(this);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);

        Internal.getInstance().getRiskControl().bind(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int type = TYPE_CODE;
        // Example: no invite and a saved value of TYPE_PASSWORD (1) puts the password page first;
        // with an invite, type stays TYPE_CODE whatever was saved.
        if (TextUtils.isEmpty(invite)) {
            type = new LoginPreferences(getContext()).getInt("key_login_type", TYPE_CODE);
        }
        // Swiping is turned off, so pages change only through switchTab.
        viewPager.setScrollble(false);
        viewPager.setAdapter(new LoginPagerAdapter(getChildFragmentManager(), type));

        TextView one = (TextView) view.findViewById(R.id.tv_login_type_one);
        TextView two = (TextView) view.findViewById(R.id.tv_login_type_two);
        // The labels follow the same swap as LoginPagerAdapter, so label one always names the left
        // page.
        one.setText(type == TYPE_CODE ? R.string.login_code_way : R.string.login_password_way);
        two.setText(type == TYPE_CODE ? R.string.login_password_way : R.string.login_code_way);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (getActivity() != null) {
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).hideKeyboard();
                }
                getActivity().finish();
            }
        } else if (id == R.id.iv_wx_login) {
            if (navigator != null) {
                TrackHelper.track("20013");
                navigator.onWechatLoginClick();
            }
        } else if (id == R.id.tv_register) {
            if (navigator != null) {
                AnalyticsUtil.reportClick("040101", "005", "10045", "", "200148", "");
                navigator.onRegisterClick(tempPhone);
            }
        }
    }

    public String getTempPhone() {
        return tempPhone;
    }

    public void setTempPhone(String tempPhone) {
        this.tempPhone = tempPhone;
    }

    public void switchTab() {
        // The switcher child and the pager page move together: child 0 goes to child 1 and page 1,
        // and child 1 goes back to child 0 and page 0; any other index leaves both unchanged.
        int id = switcher.getDisplayedChild();
        switch (id) {
            case TAB_LEFT:
                switcher.showNext();
                viewPager.setCurrentItem(TAB_RIGHT, true);
                break;

            case TAB_RIGHT:
                switcher.showPrevious();
                viewPager.setCurrentItem(TAB_LEFT, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoggedIn(String uid, String skey, boolean isNewUserFlag,
                                  boolean firstLoginFlag, boolean complete) {
        // Passed on only when the activity implements UserInfoListener; otherwise the login result
        // stops here.
        if (getActivity() instanceof UserInfoListener) {
            ((UserInfoListener) getActivity()).onLoggedIn(uid, skey,
                    isNewUserFlag, firstLoginFlag, complete);
        }
    }

    @Override
    public void onLoadStart() {
        showLoadingProgress();
    }

    @Override
    public void onLoadFinish() {
        hideLoadingProgress();
    }

    @Override
    public void showError(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * Called by PasswordLoginFragment when the phone is not registered. It shows a toast and hands
     * the phone to LoginActivity.toRegister, and does nothing under any other activity.
     */
    public void onRegisterSuccess(String phone) {
        if (getActivity() instanceof LoginActivity) {
            ToastUtil.show(getActivity(), R.string.toast_register);
            ((LoginActivity) getActivity()).toRegister(phone);
        }
    }

    /**
     * Builds the two login pages in the order chosen by loginType, with position 0 as the left
     * tab.
     */
    static class LoginPagerAdapter extends FragmentStatePagerAdapter {

        private int loginType;

        public LoginPagerAdapter(FragmentManager fm, int type) {
            super(fm);
            this.loginType = type;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case TAB_LEFT:
                    // Example: loginType TYPE_PASSWORD gives PasswordLoginFragment at position 0
                    // and PhoneLoginFragment at position 1.
                    fragment = loginType == TYPE_CODE ? PhoneLoginFragment.getInstance() : PasswordLoginFragment.getInstance();
                    break;

                case TAB_RIGHT:
                    fragment = loginType == TYPE_CODE ? PasswordLoginFragment.getInstance() : PhoneLoginFragment.getInstance();
                    break;

                // Not reached while getCount returns 2.
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
