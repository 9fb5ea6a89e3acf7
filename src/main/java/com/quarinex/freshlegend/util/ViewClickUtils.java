/*
 * Subscribes to a view's click stream from ViewClicks with RxJava throttleFirst, so the listener
 * runs at most once per one-second window. Clicks inside a window are dropped. A null view returns
 * without subscribing.
 */
package com.quarinex.freshlegend.util;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import viewclick.ViewClicks;

import java.util.concurrent.TimeUnit;

public class ViewClickUtils {

    public static void setThrottledClickListener(final View view, final View.OnClickListener clickListener){
        if(view == null){
            return;
        }

        ViewClicks.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The null check runs per click, so with a null listener the clicks still open
                // throttle windows but do nothing.
                if(clickListener != null){
                    clickListener.onClick(view);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
