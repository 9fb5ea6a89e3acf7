/*
 * Share panel whose body is the app's own self fragment instead of the module's channel buttons. A
 * LegacySelfFragment is given a BehaviorSubject, and each channel code it sends is looked up with
 * findChannel and run through onChannelClick on the main thread until the panel is destroyed. The
 * self fragment is then placed in share_fl_self unless it is already added.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.ShareConfig;

import app.social.ShareModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * Panel that shows the app's own panel (Builder.setSelfFragment) in place of the module's
 * buttons: the app panel sends channel codes into a subject, and each code runs that channel.
 */
public class KwShareStubFragment extends KwShareFragment {

    /**
     * Callers reach the factory through this single instance:
     * KwShareStubFragment.Companion.newInstance(config).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public KwShareStubFragment newInstance(ShareConfig config) {
            KwShareStubFragment fragment = new KwShareStubFragment();
            fragment.config = config;
            return fragment;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_fragment_stub;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Fragment self = config == null ? null : config.getFragmentSelf();
        // A self fragment of any other type is neither wired to a subject nor added to the layout.
        if (!(self instanceof ShareModule.LegacySelfFragment)) {
            return;
        }
        // A BehaviorSubject replays its latest code to a new subscriber, so a code sent between
        // setShareSubject and subscribe is still handled.
        BehaviorSubject<String> codes = BehaviorSubject.create();
        ((ShareModule.LegacySelfFragment) self).setShareSubject(codes);
        // The subscription ends at DESTROY; errors are ignored and stop further codes.
        codes.compose(this.<String>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) {
                        onChannelClick(findChannel(code));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
        // The subject is wired before this check, so a self fragment that is already added still
        // gets a fresh subject.
        if (self.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.share_fl_self, self).commitNowAllowingStateLoss();
    }
}
