/*
 * Runs a pay-code screen. initPayCode fetches a code, and a Handler poll then asks the server for
 * that code's status every two seconds. Each refresh queues message 0 with a 2000 ms delay. When
 * it fires, timeCount grows by 2 and getPayInfo sends uid, skey, timecount and the view's current
 * pay code. The returned status decides whether to show a new code, keep polling, report success
 * or ask for a password, and isPolling decides whether a queued tick still sends a request. The
 * same WalletApi also disables code pay and loads member card figures, and detachView cancels its
 * requests and stops the poll.
 */
package com.quarinex.freshlegend.wallet.presenter;

import android.os.Handler;
import android.os.Message;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.wallet.membercard.model.FLCodePayInitMode;
import com.quarinex.freshlegend.wallet.membercard.model.MemberInfoResponse;
import mvp.BasePresenter;
import recharge.CodePayContract;
import usermanager.UserManager;
import walletapi.WalletApi;

import java.util.HashMap;
import java.util.Map;

public class CodePayPresenter extends BasePresenter<CodePayContract.CodePayView> implements CodePayContract.MemberCardView {

    /**
     * Seconds of polling, sent as "timecount". It grows by 2 per tick and is reset to 0 on status
     * "1995" and in initPayCode.
     */
    private int timeCount = 0;
    /**
     * The handler uses the looper of the thread that creates the presenter. It only handles
     * message 0, the poll tick that scheduleRefresh queues.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                // A tick still queued after stopPolling, or after status 1996 or 1997, is dropped
                // here, so no request goes out.
                if (!isPolling) {
                    return;
                }

                synchronized (this) {
                    // Example: after a reset to 0, three ticks send timecount 2, 4 and 6, and
                    // status 1995 sets it back to 0.
                    timeCount += 2;
                    if (isViewAttached()) {
                        // The pay code is read from the view on every tick rather than stored in
                        // the presenter.
                        getPayInfo(getView().getPayCode());
                    }
                }
            }
        }
    };

    /**
     * One WalletApi instance issues every request in this presenter, and both detachView and
     * cancelRequest call cancel on it.
     */
    private WalletApi payModel = new WalletApi();

    @Override
    public void detachView() {
        // After the base detach, pending requests are cancelled, the flag is cleared and queued
        // ticks are removed before the handler reference is dropped.
        super.detachView();
        payModel.cancel();

        stopPolling();
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void getPayInfo(String paycode) {

        // Returning here also ends the poll chain, because nothing schedules another tick.
        if (!isViewAttached()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        // The count is sent as a decimal string, for example "4" after two ticks.
        map.put("timecount", timeCount + "");
        map.put("paycode", paycode);

        payModel.getPayInfo(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayInitMode>>(getView()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayInitMode> model, boolean isFromCache) {
               // A reply that arrives after detach is ignored and schedules nothing.
               if (!isViewAttached()) {
                    return;
               }
               getView().hideLoadingProgress();
                // A reply whose isSuccess is false only hides the loader and schedules nothing, so
                // polling stops there.
                if (model.isSuccess()) {
                    FLCodePayInitMode data = model.getData();

                    // react to the pay code status returned by the server
                    switch (data.getHtml()) {
                        // 1994 leaves the shown code as it is and only queues the next tick. A
                        // status that matches none of the five cases schedules nothing and ends
                        // the poll.
                        case "1994":
                            scheduleRefresh();
                            break;
                        // 1995 restarts the count before showing the new code, so the next request
                        // sends timecount 2 again.
                        case "1995":
                            timeCount = 0;
                            getView().showPayCode(data.getPaycode());
                            scheduleRefresh();
                            break;
                        // 1996 and 1997 clear isPolling and schedule nothing, so any tick already
                        // queued is dropped when it fires.
                        case "1996":
                            isPolling = false;
                            getView().showPaySuccess(data);
                            break;
                        case "1997":
                            isPolling = false;
                            getView().openValidPassword();
                            break;
                        // 1998 shows the loader again and keeps polling; the next successful reply
                        // hides it.
                        case "1998":
                            getView().showLoadingProgress();
                            scheduleRefresh();
                            break;

                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                }

                // A failed request does not end polling; it queues the next two-second tick, just
                // as a normal status does.
                scheduleRefresh();

            }
        });

    }


    /**
     * Submits disableScanPay with the user's credentials and reports the outcome through
     * showDisableResult.
     */
    @Override
    public void disableCodePay() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        payModel.disableScanPay(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<String>>(getView()) {
            @Override
            public void onStart() {
                // The loader is shown only while the view is attached, and both onSuccess and
                // onFail hide it.
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoadingProgress();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<String> model, boolean isFromCache) {
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                }
                if (model.isSuccess()) {

                    if (isViewAttached()) {
                        getView().showDisableResult(true, "");
                    }

                } else {
                    // A rejection from the server goes to onFail, so the view gets
                    // showDisableResult(false, msg). A rejected cached reply is skipped, and the
                    // view gets no result for it.
                    if (!isFromCache) {
                        KidException exception = new KidException(model.getMsg());
                        onFail(exception);
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                if (isViewAttached()) {
                    getView().hideLoadingProgress();
                    getView().showDisableResult(false, e.getMessage());
                }
            }

        });
    }

    /**
     * Starts a new session by resetting the elapsed count and calling WalletApi.initPayCode. Code
     * "1992" makes the view open the page that enables code pay. Any other code, including null,
     * shows the returned pay code and starts polling.
     */
    @Override
    public void initPayCode() {

        if (!isViewAttached()) {
            return;
        }

        timeCount = 0;

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());

        payModel.initPayCode(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLCodePayInitMode>>(getView()) {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLCodePayInitMode> model, boolean isFromCache) {
                if (model.isSuccess()) {
                    FLCodePayInitMode data = model.getData();

                    // A success with null data, or one that arrives after detach, does nothing,
                    // and no polling starts.
                    if (data != null && isViewAttached()) {
                        if (data.getHtml() != null && data.getHtml().equals("1992")) {
                            getView().openEnableCodePay();
                        } else {
                            getView().showPayCode(data.getPaycode());
                            // This queues the first tick of the poll loop, and getPayInfo keeps it
                            // going.
                            scheduleRefresh();
                        }
                    }
                } else {
                    // A rejection from the server becomes a toast through onFail, and no polling
                    // starts.
                    KidException exception = new KidException(model.getMsg());
                    onFail(exception);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                ToastUtils.showToast(e.getMessage());
            }

        });

    }

    /**
     * Loads member card figures only when logged in. Missing data or a failure shows zero defaults
     * ("0.00" for money, "0" for counts). When not logged in, it only asks the view to open login.
     */
    @Override
    public void getMemberInfo() {

        Map<String, String> map = new HashMap<>();

        if (UserManager.getInstance().isLogin()) {
            map.put("uid", UserManager.getInstance().getUid());
            map.put("skey", UserManager.getInstance().getSkey());

            payModel.getMemberMerge(map, new NetCallbacks.RequestCallback<MemberInfoResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(MemberInfoResponse response) {
                    if (response != null && response.getData() != null) {

                        if (isViewAttached()) {
                            // The arguments go in the order exchange money, balance, account
                            // points, total count, the same order as the zero defaults below.
                            getView().showCardInfo(response.getData().getExchangeMoney(), response.getData().getBalance(), response.getData().getAccountpoints(), response.getData().getTotalNum());
                        }

                    } else {
                        if (isViewAttached()) {
                            getView().showCardInfo("0.00", "0.00", "0", "0");
                        }
                    }

                }

                @Override
                public void onFail(KidException e) {
                    if (isViewAttached()) {
                        getView().showCardInfo("0.00", "0.00", "0", "0");
                    }
                }
            });
        } else {
            if (isViewAttached()) {
                getView().openLogin();
            }
        }
    }

    /**
     * Cancels requests in flight but leaves polling alone, so a tick already queued still calls
     * getPayInfo.
     */
    public void cancelRequest() {
        if (payModel != null) {
            payModel.cancel();
        }
    }

    /**
     * The flag starts true, so the first tick is honoured. stopPolling and the 1996 and 1997
     * branches clear it, and every scheduleRefresh sets it again.
     */
    private boolean isPolling = true;  // 条码检测开关

    /**
     * Each call queues another delayed message without removing earlier ones, so two calls close
     * together give two ticks and two requests.
     */
    public synchronized void scheduleRefresh() {
        isPolling = true;

        handler.sendEmptyMessageDelayed(0, 2 * 1000);
    }

    /**
     * Only clears the flag; queued messages stay in the handler and are dropped when they fire.
     */
    public void stopPolling() {
        isPolling = false;
    }


}
