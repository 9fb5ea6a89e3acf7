/*
 * Shows a screen where the user picks WeChat login or phone login, or goes back. Each choice is
 * handed to the host activity through a callback interface, and only when the activity implements
 * it, so the fragment holds no login logic of its own. The same page analytics event is sent on
 * creation and on every resume, and a click event is sent after each login choice. The views are
 * inflated and bound first, and then the fragment registers itself with the risk-control
 * component.
 */
package com.quarinex.applogin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quarinex.applogin.R;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.riskcontrol.EventType;

import annotation.PageRoute;
import annotation.TrackEvent;
import app.login.callback.ResultCallback;
import app.core.Internal;
import util.AnalyticsUtil;

@PageRoute(value ="kwregister")
public class LoginTypeSelectFragment extends KidBaseFragment implements View.OnClickListener {

    /**
     * The field is assigned in onCreateView before the fragment is registered with risk control,
     * so the annotated view is in place at registration.
     */
    @TrackEvent(type = EventType.CLICK, id = 30005)  // 微信登陆按钮
    private LinearLayout wechatLoginView;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.track("","005","10037",null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This repeats the event sent in onCreate, so the first display records it twice and every
        // later return records it once.
        AnalyticsUtil.track("","005","10037",null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_type_select, container, false);
        wechatLoginView = (LinearLayout) view.findViewById(R.id.view_login_wechat);
        wechatLoginView.setOnClickListener(this);

        view.findViewById(R.id.tv_login_phone).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        // This runs after every view is bound and its listener is set.
        Internal.getInstance().getRiskControl().register(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_login_wechat) {
            // If the host does not implement ResultCallback, the click does nothing except send
            // the analytics event below.
            if (getActivity() != null && getActivity() instanceof ResultCallback) {
                ((ResultCallback) getActivity()).onWechatLoginClick();
            }
            AnalyticsUtil.track("","005","10037",null,"",null);
        } else if (id == R.id.tv_login_phone) {
            // The phone choice goes only to a host that implements PhoneLoginListener, which is
            // declared at the bottom of this class.
            if (getActivity() != null && getActivity() instanceof PhoneLoginListener) {
                ((PhoneLoginListener) getActivity()).onPhoneLoginRequested();
            }
            AnalyticsUtil.track("","005","10037",null,"",null);
        } else if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Returns a new fragment with no arguments, because this screen reads none.
     */
    public static LoginTypeSelectFragment getInstance() {
        return new LoginTypeSelectFragment();
    }

    public interface PhoneLoginListener {
        void onPhoneLoginRequested();
    }
}
