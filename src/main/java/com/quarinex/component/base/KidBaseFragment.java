/*
 * Mirrors each fragment lifecycle step into a BehaviorSubject for RxLifecycle. Creation steps are
 * emitted after super and teardown steps before super, so a bound stream ends while the fragment
 * is still intact. The loading spinner runs through a delegate that is attached in onAttach and
 * detached in onDetach. onStart also serves as the load-start callback of requests and shows the
 * spinner, which onFinish then hides. Login requests go to the hosting activity, and provideId and
 * provideCache give requests an id and a per-fragment map.
 */
package com.quarinex.component.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.quarinex.component.LoadingAndLoginView;
import com.quarinex.component.dialog.KidDialogFragment;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base fragment of the component screens: an RxLifecycle provider with a loading spinner; login
 * requests go to the hosting page when it is a LoadingAndLoginView.
 */
public class KidBaseFragment extends Fragment implements LifecycleProvider<FragmentEvent>, LoadingAndLoginView, LoadingView {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Drives the loading indicator. It is attached to this fragment from onAttach until onDetach.
     */
    private final IKwRootViewDelegate delegate = new IKwRootViewDelegate();
    private Map<String, Object> cache;

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void showLoadingProgress() {
        delegate.showLoadingProgress();
    }

    @Override
    public void hideLoadingProgress() {
        delegate.hideLoadingProgress();
    }

    @Override
    public void showLoadingDialog(KidDialogFragment dialog) {
        // The dialog's isAdded check keeps it from being added twice. This fragment's isAdded
        // check avoids calling getChildFragmentManager on a fragment with no host, which throws.
        // commitAllowingStateLoss lets the dialog show even after state is saved, but such an add
        // may not be restored.
        if (dialog != null && !dialog.isAdded() && isAdded()) {
            getChildFragmentManager().beginTransaction().add(dialog, null).commitAllowingStateLoss();
        }
    }

    @Override
    public void showLoginDialog(int source, int sourceType) {
        // If there is no activity, or the activity is not a LoadingAndLoginView, the request is
        // dropped without notice; navigateToLogin below behaves the same way.
        if (getActivity() instanceof LoadingAndLoginView) {
            ((LoadingAndLoginView) getActivity()).showLoginDialog(source, sourceType);
        }
    }

    @Override
    public void navigateToLogin(int source, int sourceType) {
        if (getActivity() instanceof LoadingAndLoginView) {
            ((LoadingAndLoginView) getActivity()).navigateToLogin(source, sourceType);
        }
    }

    @Override
    public int provideId() {
        // Fragment's hashCode is final and identity-based, so each instance has its own id and a
        // recreated fragment gets a new one.
        return hashCode();
    }

    @Override
    public Map<String, Object> provideCache() {
        // The map is created on the first call, and that same map is returned for the fragment's
        // whole life.
        if (cache == null) {
            cache = new HashMap<>(4);
        }
        return cache;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate.attach(this);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    /**
     * Called by the system it is the lifecycle step; any other call is a load callback
     * (onStart/onFinish) and shows the loading indicator: while started, before the system start
     * (in onCreate or onViewCreated, before the view's state is restored) or while stopped (the
     * child manager is stopped until the system start resets it).
     */
    @Override
    public void onStart() {
        Lifecycle.State state = getLifecycle().getCurrentState();
        // During the system call the fragment lifecycle is still CREATED, because it moves to
        // STARTED only after onStart returns, so any other state marks a load callback. A real
        // system call must reach super.onStart(), or the fragment manager throws.
        if (state != Lifecycle.State.CREATED || (getView() != null
                && getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED)
                || getChildFragmentManager().isStateSaved()) {
            showLoadingProgress();
            return;
        }
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    public void onFinish() {
        hideLoadingProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        // DETACH is emitted first, while the delegate is still attached to this fragment.
        delegate.detach();
        super.onDetach();
    }
}
