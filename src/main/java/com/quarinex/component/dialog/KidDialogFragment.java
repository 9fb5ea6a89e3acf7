/*
 * Pushes each lifecycle step of the dialog fragment into a BehaviorSubject for RxLifecycle: after
 * super while the dialog is being set up, and before super while it is torn down. A caller may
 * hand in a subject through bindLifeActivityResult. From then on, onActivityResult emits every
 * result as a LifecycleResult, until onDestroy completes the subject and drops it.
 */
package com.quarinex.component.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quarinex.component.base.IdProvider;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import module.LifecycleResult;

/**
 * Base dialog fragment: a lifecycle provider for RxLifecycle (bindUntilEvent/bindToLifecycle)
 * that can also hand its onActivityResult calls to a subject (bindLifeActivityResult).
 */
public class KidDialogFragment extends DialogFragment implements LifecycleProvider<FragmentEvent>, IdProvider {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Null until bindLifeActivityResult is called, and null again after onDestroy; results that
     * arrive while it is null are not forwarded.
     */
    private Subject<LifecycleResult> activityResults;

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

    /**
     * Results of activities started from this dialog are emitted on the subject from now on.
     */
    public Observable<LifecycleResult> bindLifeActivityResult(Subject<LifecycleResult> subject) {
        // A later call replaces the subject. The earlier subject is not completed and gets no
        // further results.
        activityResults = subject;
        return subject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResults != null) {
            // Results are forwarded whatever their requestCode, with no filtering here.
            activityResults.onNext(new LifecycleResult(requestCode, resultCode, data));
        }
    }

    @Override
    public int provideId() {
        // Fragment's hashCode is final and identity-based, so each dialog instance has its own id.
        return hashCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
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
        // DESTROY is emitted before the result subject completes, so streams bound to the
        // lifecycle end first. Clearing the field keeps a late result from reaching a completed
        // subject.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        if (activityResults != null) {
            activityResults.onComplete();
            activityResults = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH is the last event the subject emits.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
