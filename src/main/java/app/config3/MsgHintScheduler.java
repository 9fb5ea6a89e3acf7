/*
 * Runs a delayed, one-time query for message hints and posts up to three of the returned messages
 * on the event bus, fifteen seconds apart. scheduleHintQuery starts a timer that calls queryHints
 * on an IO thread; queryHints builds the request from user, location, device and login state and
 * passes each result to scheduleHintDismiss. Two static volatile flags coordinate this: firstRun
 * limits scheduling to the time before the first timer fires, and inFlight blocks a second query
 * until the last posted hint or a failure clears it.
 */
package app.config3;

import android.content.Context;

import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.bi.kfb.module.QueryMsgHintParams;
import com.quarinex.kidim.model.base.KWIMChatTResponse;

import app.notice.NoticeMessage;

import com.quarinex.freshlegend.util.AppUtils;

import chat.api.ChatApi;

import logging.LogUtil;

import location.LocationInfo;
import location.LocationStore;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import imcore.ChatManager;

import session.ChatSessionManager;

public class MsgHintScheduler {

    /**
     * Cleared when the first timer fires; after that scheduleHintQuery does nothing.
     */
    private static volatile boolean firstRun = true;
    /**
     * Set under the class lock, but cleared without it by the callbacks.
     */
    private static volatile boolean inFlight = false;

    public static void scheduleHintQuery() {

        // Calls made before the first timer fires each start their own timer, because firstRun
        // changes only in onNext; the inFlight check in queryHints keeps those extra ticks from
        // sending overlapping requests.
        if (!firstRun) {
            return;
        }

        // The wait here is ten seconds; the tick is delivered on an IO scheduler thread, so the
        // request setup below runs off the main thread.
        Observable.timer(firstRun ? 10L : 2L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                firstRun = false;
                try {
                    queryHints(ChatManager.getInstance().getContext());
                } catch (Throwable throwable) {
                    LogUtil.error("BBBBBBBBBBDDD kwQueryMsgHintDelay", throwable);
                }
            }

            @Override
            public void onError(Throwable t) {
                LogUtil.error("BBBBBBBBBBDDD onError", t);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private static void queryHints(Context context) {

        // The check and the set happen under one lock, so only one caller goes on to send a
        // request.
        synchronized (MsgHintScheduler.class) {
            if (inFlight) {
                LogUtil.info("BBBBBBBBBBDDD dismiss");
                return;
            }
            LogUtil.info("BBBBBBBBBBDDD go on");
            inFlight = true;
        }

        // With no stored location, both coordinates are sent as null.
        LocationInfo location = LocationStore.getInstance(context).getLastLocation();

        // Login state is sent as "1" when logged in and "2" otherwise; scene and source are fixed
        // values.
        QueryMsgHintParams params = new QueryMsgHintParams.Builder()
                .userId(ChatManager.getInstance().getUserId())
                .longitude(location == null ? null : location.getLongitude())
                .latitude(location == null ? null : location.getLatitude())
                .deviceId(AppUtils.getDeviceId())
                .loginState(ChatSessionManager.getInstance().isLoggedIn() ? "1" : "2")
                .scene("0")
                .source("1")
                .build();

        new ChatApi().queryMsgHint(params, new SimpleCallback<KWIMChatTResponse<List<NoticeMessage.NoticeDetail>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(KWIMChatTResponse<List<NoticeMessage.NoticeDetail>> response) {

                try {

                    // Exceptions from here on, such as null content, are caught below and clear
                    // inFlight.
                    List<NoticeMessage.NoticeDetail> result = response.getContent().getResult();
                    if (result == null || result.size() == 0) {
                        return;
                    }

                    // at most three hints are shown
                    final int size = result.size() <= 3 ? result.size() : 3;

                    // Example: five results give a size of 3; the hints are posted at 0, 15 and 30
                    // seconds, and only the one at index 2 clears inFlight when it fires.
                    for (int i = 0; i < size; i++) {
                        final NoticeMessage.NoticeDetail detail = result.get(i);
                        if(detail != null){
                            boolean last = i == size - 1;
                            scheduleHintDismiss(last, i, detail.getOriginalMsg());
                        }
                    }


                } catch (Throwable e) {
                    inFlight = false;
                }
            }

            @Override
            public void onFail(KidException e) {
                // Clearing the flag lets a timer tick that is still pending go ahead with a new
                // query.
                inFlight = false;
            }
        });
    }

    /**
     * Waits i times fifteen seconds on RxJava's default computation scheduler, then posts the
     * original message to the event bus; only the call marked finalLast clears inFlight, whether
     * its timer fires or errors.
     */
    private static void scheduleHintDismiss(boolean finalLast, int i, NoticeMessage.OriginalMessage originalMessage) {

        Observable.timer(i * 15, TimeUnit.SECONDS).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                EventDispatcher.post(originalMessage);
                if (finalLast) {
                    inFlight = false;
                }

            }

            @Override
            public void onError(Throwable e) {
                if (finalLast) {
                    inFlight = false;
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
