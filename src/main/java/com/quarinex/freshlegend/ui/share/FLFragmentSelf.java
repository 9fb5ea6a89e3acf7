/*
 * Share panel fragment: once its view exists it wires five share buttons to push a fixed code
 * string into a BehaviorSubject supplied from outside, plus a cancel button that closes the
 * hosting KwShareStubFragment. The subject comes in through setShareSubject from the
 * ShareModule.LegacySelfFragment interface and must be set before any share button is tapped.
 */
package com.quarinex.freshlegend.ui.share;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareStubFragment;

import app.social.ShareModule;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

public class FLFragmentSelf extends BaseFragment implements ShareModule.LegacySelfFragment {

    /**
     * Null until setShareSubject is called; every share click calls onNext on it.
     */
    private BehaviorSubject<String> shareSubject;

    /**
     * Returns a new instance on each call, with no arguments bundle set.
     */
    public static FLFragmentSelf getInstance() {
        FLFragmentSelf fragment = new FLFragmentSelf();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_self_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Wiring happens here because the button views exist only once the view has been created.
        setupShareButtons(rootView);
    }

    private void setupShareButtons(View rootView) {
        TextView weixinBtn = (TextView) rootView.findViewById(R.id.share_tv_share_one);
        TextView weixinFriendBtn = (TextView) rootView.findViewById(R.id.share_tv_share_two);
        TextView sinaBtn = (TextView) rootView.findViewById(R.id.share_tv_share_three);
        weixinBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button emits its own code string; subscribers to the subject decide what a
                // code means.
                shareSubject.onNext("5");
            }
        });
        weixinFriendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSubject.onNext("6");
            }
        });
        sinaBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSubject.onNext("2");
            }
        });
        findView(R.id.share_tv_copyurl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSubject.onNext("8");
            }
        });
        findView(R.id.share_tv_qq).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                shareSubject.onNext("3");
            }
        });

        rootView.findViewById(R.id.share_tv_share_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only when the parent is a KwShareStubFragment; under any other host
                // the tap does nothing.
                if (getParentFragment() instanceof KwShareStubFragment) {
                    ((KwShareStubFragment) getParentFragment()).dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void setShareSubject(BehaviorSubject<String> shareSubject) {
        this.shareSubject = shareSubject;
    }

    @Override
    public Observable<String> getShareContent(Map<String, String> params) {
        return null;
    }
}
