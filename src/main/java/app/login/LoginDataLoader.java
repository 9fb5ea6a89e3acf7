/*
 * Fetches four post-login data sets (group-chat auto-join, consultant info, success banner and
 * user info), zips them into one LoginModelBundle and hands it to the LoginResultListener on the
 * main thread. Each request turns its own error into an empty or default response, so one failed
 * request does not fail the whole load. The merge copies only the parts that have data and uses
 * the user's pregnancy flag to mark the banner. The subscription is bound to the fragment's
 * lifecycle.
 */
package app.login;

import android.text.TextUtils;

import app.core.Internal;
import app.login.api.LoginApi;
import com.alibaba.fastjson.JSON;
import com.quarinex.applogin.model.LoginConsultantInfoModelResp;
import com.quarinex.applogin.model.LoginGroupChatModelResp;
import com.quarinex.applogin.model.LoginModelBundle;
import com.quarinex.applogin.model.LoginSuccessBannerModelResp;
import com.quarinex.applogin.model.UserLocationModel;
import com.quarinex.applogin.model.UserRespModel;
import com.quarinex.component.function.net.NetClient;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginDataLoader {

    /**
     * May be null; both delivery paths check it before calling.
     */
    private LoginResultListener callback;
    private LifecycleProvider<FragmentEvent> lifecycleProvider;

    public LoginDataLoader(LifecycleProvider<FragmentEvent> lifecycleProvider, LoginResultListener callback) {
        this.lifecycleProvider = lifecycleProvider;
        this.callback = callback;
    }

    /**
     * lng and lat may be empty and only affect the group-chat request. The four fetch methods run
     * here on the calling thread while the chain is built, so their account and location reads
     * happen before anything is subscribed.
     */
    public void loadLoginData(String lng, String lat) {

        // Zip waits for one item from every source, and a source that completes without emitting
        // ends the chain with neither a result nor a failure reported. Requests are subscribed on
        // the io scheduler and results delivered on the main thread. bindToLifecycle stops the
        // chain at the fragment's matching lifecycle event, so no callback arrives after that.
        Observable
            .zip(fetchGroupChat(lng, lat), fetchConsultantInfo(), fetchSuccessBanner(), fetchUserInfo(),
                new Function4<LoginGroupChatModelResp, LoginConsultantInfoModelResp, LoginSuccessBannerModelResp, UserRespModel, LoginModelBundle>() {

                    @Override
                    public LoginModelBundle apply(LoginGroupChatModelResp chatModelResp, LoginConsultantInfoModelResp consultantInfoModelResp, LoginSuccessBannerModelResp successBannerModelResp, UserRespModel userRespModel) throws Exception {
                        LoginModelBundle bundle = new LoginModelBundle();

                        // Each bundle part is set only when its data is present and is otherwise
                        // left unset; for consultants only the first entry is used.
                        if (chatModelResp.getContent() != null && chatModelResp.getContent().getResult() != null) {
                            bundle.setLoginGroupChatModel(chatModelResp.getContent());
                        }

                        if (consultantInfoModelResp.getData() != null && !consultantInfoModelResp.getData().isEmpty()) {
                            bundle.setLoginConsultantInfoModel(consultantInfoModelResp.getData().get(0));
                        }

                        if (successBannerModelResp.getData() != null && successBannerModelResp.getData().getBanner() != null) {
                            LoginSuccessBannerModelResp.LoginSuccessBannerModel model = successBannerModelResp.getData();
                            if (userRespModel != null && userRespModel.getData() != null) {
                                // Example: ispregnant 1 marks the banner pregnant and 0 marks it
                                // not. When the user request failed, the fallback entity carries
                                // the account's cached flag, so this still runs.
                                model.setPregnant(userRespModel.getData().getIspregnant() == 1);
                            }
                            bundle.setLoginSuccessBannerModel(model);
                        }

                        return bundle;
                    }
                })
            .compose(lifecycleProvider.<LoginModelBundle>bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<LoginModelBundle>() {
                @Override
                public void accept(LoginModelBundle bundle) throws Exception {
                    if (callback != null) {
                        callback.onLoginResult(bundle);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Request errors are already replaced by onErrorReturn. This path is reached
                    // by other errors, such as an exception thrown in the merge function or in
                    // onLoginResult.
                    if (callback != null) {
                        callback.getLoginFailResult();
                    }
                }
            });
    }

    /**
     * Reads the uid when called; a failed request becomes a new empty response, which the merge
     * skips unless it holds data.
     */
    private Observable<LoginConsultantInfoModelResp> fetchConsultantInfo() {
        String uid = Internal.getInstance().getAuthAccount().getUid();
        return NetClient
            .create(LoginApi.class)
            .getContacters(uid)
            .onErrorReturn(new Function<Throwable, LoginConsultantInfoModelResp>() {
                @Override
                public LoginConsultantInfoModelResp apply(Throwable throwable) throws Exception {
                    return new LoginConsultantInfoModelResp();
                }
            });
    }

    private Observable<LoginGroupChatModelResp> fetchGroupChat(String lng, String lat) {

        UserLocationModel userLocationModel = new UserLocationModel();
        Map<String, String> params = new HashMap<>();
        userLocationModel.setUid(Internal.getInstance().getAuthAccount().getUid());
        String location = Internal.getInstance().getAppProxy().getLocation();

        // fall back to the fields 3 and 4 of the '|'-separated stored location
        if (location != null) {
            // When lng or lat is empty and a stored location exists, that location must have at
            // least five '|'-separated fields, since index 4 is read.
            String[] locationArray = location.split("\\|");
            // Only a missing coordinate is filled: with lng "121.4", lat "" and a stored
            // "a|b|c|120.1|30.2", the request gets lng 121.4 and lat 30.2.
            if (TextUtils.isEmpty(lng)) {
                lng = locationArray[3];
            }
            if (TextUtils.isEmpty(lat)) {
                lat = locationArray[4];
            }
        }
        // A coordinate that is still empty here is left unset on the model.
        if (!TextUtils.isEmpty(lng)) {
            userLocationModel.setLng(lng);
        }
        if (!TextUtils.isEmpty(lat)) {
            userLocationModel.setLat(lat);
        }
        userLocationModel.setAutoJoinWay("1");
        // The whole model goes as one JSON string under a single form key.
        params.put("autoJoinGroupRequestVo", JSON.toJSONString(userLocationModel));

        return NetClient
            .create(LoginApi.class)
            .autoJoinGroup(params)
            .onErrorReturn(new Function<Throwable, LoginGroupChatModelResp>() {
                @Override
                public LoginGroupChatModelResp apply(Throwable throwable) throws Exception {
                    return new LoginGroupChatModelResp();
                }
            });
    }

    private Observable<UserRespModel> fetchUserInfo() {
        // Sized for the four parameters put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", Internal.getInstance().getAuthAccount().getUid());
        params.put("skey", Internal.getInstance().getAuthAccount().getSkey());
        params.put("padetail", "1");
        params.put("pregnant", "1");

        return NetClient
            .create(LoginApi.class)
            .getUserInfo(params)
            .onErrorReturn(new Function<Throwable, UserRespModel>() {
                @Override
                public UserRespModel apply(Throwable throwable) throws Exception {
                    // On failure only ispregnant is filled, from the cached account, so the
                    // banner's pregnancy flag still has a source.
                    UserRespModel respModel = new UserRespModel();
                    UserRespModel.UserEntity userEntity = new UserRespModel.UserEntity();
                    userEntity.setIspregnant(Internal.getInstance().getAuthAccount().isPregnant() ? 1 : 0);
                    respModel.setData(userEntity);
                    return respModel;
                }
            });
    }

    /**
     * Takes no parameters; on failure the new empty response is skipped by the merge unless it
     * carries a banner.
     */
    private Observable<LoginSuccessBannerModelResp> fetchSuccessBanner() {
        return NetClient
            .create(LoginApi.class)
            .getSuccessBanner()
            .onErrorReturn(new Function<Throwable, LoginSuccessBannerModelResp>() {
                @Override
                public LoginSuccessBannerModelResp apply(Throwable throwable) throws Exception {
                    return new LoginSuccessBannerModelResp();
                }
            });
    }
}
