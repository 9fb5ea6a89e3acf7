/*
 * Declares the login service endpoints for Retrofit, which generates the implementation from these
 * annotations. Each method returns an RxJava Observable that performs the call when it is
 * subscribed. The POST methods are form-encoded, and each entry of the passed map becomes one form
 * field. Each address is a full URL from AppConstants.ApiUrls, so it replaces any base URL
 * configured on the Retrofit instance. Responses are converted into the model type named in each
 * signature, except logout, which keeps the raw ResponseBody.
 */
package app.login.api;

import static app.common.util.AppConstants.ApiUrls.AUTO_JOIN_GROUP_URL;
import static app.common.util.AppConstants.ApiUrls.CONFIRM_USER_URL;
import static app.common.util.AppConstants.ApiUrls.CONTACTERS_URL;
import static app.common.util.AppConstants.ApiUrls.FORGET_PASSWD_URL;
import static app.common.util.AppConstants.ApiUrls.GET_USER_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.LOGIN_BY_BIND_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.LOGIN_BY_VERIFY_CODE_URL;
import static app.common.util.AppConstants.ApiUrls.LOGOUT_URL;
import static app.common.util.AppConstants.ApiUrls.MODIFY_BASIC_USER_INFO_URL;
import static app.common.util.AppConstants.ApiUrls.PIC_VERIFY_CODE_CHECK_URL;
import static app.common.util.AppConstants.ApiUrls.SEND_VERIFY_CODE_URL;
import static app.common.util.AppConstants.ApiUrls.SUCCESS_BANNER_URL;
import static app.common.util.AppConstants.ApiUrls.WECHAT_LOGIN_URL;
import static app.common.util.AppConstants.ApiUrls.WECHAT_REGISTER_URL;

import com.quarinex.applogin.model.CodeRespModel;
import com.quarinex.applogin.model.LoginConsultantInfoModelResp;
import com.quarinex.applogin.model.LoginGroupChatModelResp;
import com.quarinex.applogin.model.LoginRespModel;
import com.quarinex.applogin.model.LoginSuccessBannerModelResp;
import com.quarinex.applogin.model.NeedPicRespModel;
import com.quarinex.applogin.model.UserRespConfirmModel;
import com.quarinex.applogin.model.UserRespModel;
import com.quarinex.component.base.RespModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     * A GET whose only parameter is appended to the address as the uid query parameter. Retrofit
     * leaves that parameter out when uid is null.
     */
    @GET(CONTACTERS_URL)
    Observable<LoginConsultantInfoModelResp> getContacters(@Query(value = "uid") String uid);

    @FormUrlEncoded
    @POST(AUTO_JOIN_GROUP_URL)
    Observable<LoginGroupChatModelResp> autoJoinGroup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(GET_USER_INFO_URL)
    Observable<UserRespModel> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(SEND_VERIFY_CODE_URL)
    Observable<CodeRespModel> sendVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(LOGIN_BY_VERIFY_CODE_URL)
    Observable<LoginRespModel> loginByVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(LOGIN_BY_BIND_INFO_URL)
    Observable<LoginRespModel> loginByBindInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WECHAT_LOGIN_URL)
    Observable<LoginRespModel> wechatLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WECHAT_REGISTER_URL)
    Observable<LoginRespModel> wechatRegister(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters and does a plain GET of a published JSON document.
     */
    @GET(SUCCESS_BANNER_URL)
    Observable<LoginSuccessBannerModelResp> getSuccessBanner();

    @FormUrlEncoded
    @POST(MODIFY_BASIC_USER_INFO_URL)
    Observable<RespModel> modifyBasicUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(FORGET_PASSWD_URL)
    Observable<LoginRespModel> forgetPasswd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(PIC_VERIFY_CODE_CHECK_URL)
    Observable<NeedPicRespModel> isNeedPicVerifyCode(@FieldMap Map<String, String> params);

    /**
     * The body is left unparsed, so the subscriber has to read or close the ResponseBody itself.
     */
    @FormUrlEncoded
    @POST(LOGOUT_URL)
    Observable<ResponseBody> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(CONFIRM_USER_URL)
    Observable<UserRespConfirmModel> confirmUser(@FieldMap Map<String, String> params);

}
