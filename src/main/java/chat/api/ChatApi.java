/*
 * Wraps chat, query and agent HTTP endpoints as one-call methods on top of the inherited post and
 * get helpers. Almost every method builds a small request object or map, turns it into a JSON
 * string with fastjson, stores that string under a single form key, and passes the form map with
 * the caller's callback to post or get. Results reach the caller only through that callback.
 * Identity fields such as user id, skey, app code and agent login name are read at call time from
 * the ChatManager singleton and AppConfigs, so those must be populated before calling. The one
 * multi-request flow is the home list loader, which can chain several page requests and merge
 * their rows before reporting once.
 */
package chat.api;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.kwim.PageCallback;
import com.quarinex.component.function.kwim.VoucherResult;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.bridge.open.OpenBridge;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.consultantfans.model.CheckNewFansRequest;
import com.quarinex.kidim.bi.consultantfans.model.ConsultantFansRequest;
import com.quarinex.kidim.bi.consultantfans.model.KWIMCheckNewFansResponse;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFansResponse;
import com.quarinex.kidim.bi.kfb.module.CouponRequest;
import com.quarinex.kidim.bi.kfb.module.EvaluateResult;
import com.quarinex.kidim.bi.kfb.module.GrowingIoRequest;
import com.quarinex.kidim.bi.kfb.module.MsgHintRequest;
import com.quarinex.kidim.bi.kfb.module.SubmitEvaluationRequest;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;
import com.quarinex.kidim.bi.kfc.modle.SuggestItem;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSendOrderNoticeInnerResponse;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSnatchOrderMsgResponse;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSnatchOrderResponse;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.model.ChatSendMsgResponse;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.model.ImBottomPannelResponse;
import com.quarinex.kidim.model.KWIMCheckUserGrayTypeResponse;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowResponse;
import com.quarinex.kidim.model.KWWXAttentionObj;
import com.quarinex.kidim.model.ChatInfoRequest;
import com.quarinex.kidim.model.ItemAdapter;
import com.quarinex.kidim.model.PageService;
import com.quarinex.kidim.model.LoginSuccessPresenter;
import com.quarinex.kidim.model.ComOutMsgRequest;
import com.quarinex.kidim.model.ComOutMsgTypeRequest;
import com.quarinex.kidim.model.ChatStateRequest;
import com.quarinex.kidim.model.ChatScoreRequest;
import com.quarinex.kidim.model.TokenRequest;
import com.quarinex.kidim.model.JoinMsgFlowRequest;
import com.quarinex.kidim.model.InMsgRequest;
import com.quarinex.kidim.model.GoodsInfo;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import users.UserIdInfo;
import order.OrderNoticeRequest;
import order.SnatchOrderMsgRequest;
import order.SnatchOrderRequest;
import app.notice.NoticeMessage;
import app.config3.AppConfigs;
import app.scene.SceneQuery;
import imcore.ChatManager;
import paths.ChatPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChatApi extends BaseApi {

    public static final int DEFAULT_OFFSET = 0;
    public static final int BUFFER_SIZE = 1024;

    /**
     * Picks one of two ways to load the session list. The paged path is used only for a first
     * load; otherwise a single large request is sent.
     */
    public void loadHomeList(PageService homeListRequestVo, final RequestCallback<ChatSessionListResponse> callback) {

        // Paging applies only when AppConfigs enables it and msgTime is empty or parses to 0, e.g.
        // "" or "0". A non-zero msgTime sends one request instead. A non-empty msgTime that is not
        // numeric makes Long.parseLong throw NumberFormatException here, before any request.
        if (AppConfigs.isUsePaging() && (TextUtils.isEmpty(homeListRequestVo.getMsgTime()) || Long.parseLong(homeListRequestVo.getMsgTime()) == 0L)) {
            // The limit is written into the caller's request object. It is both the page size sent
            // to the server and the threshold that loadHomeListPage uses to detect the last page.
            homeListRequestVo.setLimit(200);
            // Starts the chain with an empty accumulator. The list lives only for this load and is
            // filled page by page inside the callbacks.
            loadHomeListPage(homeListRequestVo, callback, new ArrayList<ChatSessionMsg>());
        } else {
            // An incremental load asks for up to 5000 rows in one request. Nothing is merged; the
            // raw response goes straight to the callback.
            homeListRequestVo.setLimit(5000);
            requestHomeList(homeListRequestVo, callback);
        }
    }

    /**
     * Sends the PageService as-is, including any limit and start already set on it. It is also the
     * single-request branch of loadHomeList.
     */
    public void requestHomeList(final PageService homeListRequestVo, final RequestCallback<ChatSessionListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("homeListRequestVo", JSON.toJSONString(homeListRequestVo));
        post(ChatPaths.Chat.HOME_LIST, params, callback);
    }

    // Requests page after page until a short page arrives, then hands all collected rows to the callback
    private void loadHomeListPage(final PageService homeListRequestVo, final RequestCallback<ChatSessionListResponse> callback, final ArrayList<ChatSessionMsg> accumulatedList) {

        // The same PageService instance is serialized again on every page, so each recursive call
        // sees the start value written by the previous page.
        Map<String, String> params = new HashMap<>();
        params.put("homeListRequestVo", JSON.toJSONString(homeListRequestVo));
        // This callback intercepts each page instead of passing the caller's callback to post. The
        // caller hears only once: with the merged final response or with a failure.
        post(ChatPaths.Chat.HOME_LIST, params, new RequestCallback<ChatSessionListResponse>() {
            // The caller's callback receives no onStart from the paged path.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ChatSessionListResponse response) {
                // A null response, or one with success false, is routed through this anonymous
                // onFail, which forwards to the caller. The chain stops, and rows gathered from
                // earlier pages are discarded.
                if (response == null) {
                    onFail(new KidException());
                } else if (!response.getSuccess()) {
                    onFail(new KidException(response.getMsg()));
                } else {
                    ChatSessionListResponse.Content content = response.getContent();
                    if (content != null && content.getResult() != null) {
                        // Null rows are replaced with an empty list so the size check below works.
                        // That way an empty last page still ends the chain normally.
                        if (content.getResult().getRows() == null) {
                            content.getResult().setRows(new ArrayList<ChatSessionMsg>());
                        }
                        ArrayList<ChatSessionMsg> rows = content.getResult().getRows();
                        // A page shorter than the limit is the last one. With limit 200, pages of
                        // 200, 200 and 37 rows take three requests. A final full page of exactly
                        // 200 costs one more request that returns 0 rows, which then ends the
                        // chain.
                        if (rows.size() < homeListRequestVo.getLimit()) {
                            // Earlier pages are prepended so rows keep server order. The last
                            // response object is the one delivered, now holding every row; in the
                            // example it has 437.
                            rows.addAll(0, accumulatedList);
                            callback.onSuccess(response);
                        } else {
                            // A full page is stored and another request is made. After two full
                            // pages of 200, accumulatedList holds 400 rows and start becomes 400.
                            accumulatedList.addAll(rows);
                            // The next offset equals the number of rows collected so far. It
                            // therefore depends on every earlier page having held exactly limit
                            // rows.
                            homeListRequestVo.setStart(accumulatedList.size());
                            loadHomeListPage(homeListRequestVo, callback, accumulatedList);
                        }
                    } else {
                        // A success response without content or result also ends the chain as a
                        // failure, with a message saying content was null.
                        onFail(new KidException("content为null"));
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                // Every failure path, including those raised above from onSuccess, ends up here
                // and reaches the caller exactly once.
                callback.onFail(e);
            }
        });

    }

    /**
     * Takes a raw RequestCallback, so the response type is decided by that callback rather than by
     * this method.
     */
    public void requestToken(TokenRequest tokenRequestVo, final RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tokenRequestVo", JSON.toJSONString(tokenRequestVo));
        post(ChatPaths.Chat.TOKEN, params, callback);
    }

    public void sendMessage(ChatMsg msg, String appCode, RequestCallback<ChatSendMsgResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Only the app code and five fields of the ChatMsg (business key, sender id, sender name,
        // content and type) are copied into the request. Any other fields of the message are not
        // sent.
        InMsgRequest inMsgRequestVo = new InMsgRequest();
        inMsgRequestVo.setAppCode(appCode);
        inMsgRequestVo.setBusinessKey(msg.businessKey);
        inMsgRequestVo.setFromUserId(msg.fromUserId);
        inMsgRequestVo.setFromUserName(msg.fromUserName);
        inMsgRequestVo.setMsgContent(msg.getMsgContent());
        inMsgRequestVo.setMsgType(msg.msgType);
        params.put("inMsgRequestVo", JSON.toJSONString(inMsgRequestVo));

        post(ChatPaths.Chat.IN_MSG, params, callback);
    }

    public void queryUserInfos(String uids, final RequestCallback<ChatUsersResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // The comma- or otherwise joined uid string goes into the request object unchanged.
        // queryUsersByIds uses the same form key but a different path and a structured list.
        LoginSuccessPresenter request = new LoginSuccessPresenter();
        request.setUids(uids);
        params.put("batchQueryUserInfoRequestVo", JSON.toJSONString(request));
        post(ChatPaths.Chat.BATCH_USER_INFO, params, callback);
    }

    public void sendComOutMsg(ComOutMsgRequest comOutMsgRequestVo, RequestCallback<ChatComOutMsgResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // Same form key as sendComOutMsgWithType below. Only the request type and target path
        // differ.
        params.put("comOutMsgRequestVo", JSON.toJSONString(comOutMsgRequestVo));
        post(ChatPaths.Chat.COM_OUT_MSG, params, callback);

    }

    public void sendComOutMsgWithType(ComOutMsgTypeRequest comOutMsgTypeRequestVo, RequestCallback<ChatComOutMsgResponse> callback) {

        Map<String, String> params = new HashMap<>();
        // The typed variant reuses the key comOutMsgRequestVo, so the server tells the two apart
        // by path alone.
        params.put("comOutMsgRequestVo", JSON.toJSONString(comOutMsgTypeRequestVo));
        post(ChatPaths.Chat.COM_OUT_MSG_WITH_TYPE, params, callback);
    }

    /**
     * Fetches a caller-supplied URL with no parameters. Any query string must already be part of
     * url.
     */
    public void getBottomPannel(String url, final RequestCallback<ImBottomPannelResponse> callback) {
        get(url, null, callback);
    }

    public void getChatInfo(String businessKey, SimpleCallback<ChatCommonResponse> callback) {

        // Built with org.json rather than fastjson. The result is still a JSON string under the
        // chatInfo key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("businessKey", businessKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("chatInfo", jsonObject.toString());

        post(ChatPaths.ChatStatus.CHAT_INFO, params, callback);
    }

    public void updateCustomerState(String businessKey, int customerState, SimpleCallback<ChatCommonResponse> callback) {
        ChatStateRequest chatStateRequest = new ChatStateRequest();
        chatStateRequest.setBusinessKey(businessKey);
        chatStateRequest.setCustomerState(customerState);
        Map<String, String> params = new HashMap<>();
        // chatInfo is shared as a form key by several calls with different payload shapes; the
        // path decides how it is read.
        params.put("chatInfo", JSON.toJSONString(chatStateRequest));

        post(ChatPaths.ChatStatus.CUSTOMER_STATE, params, callback);
    }

    public void queryChatStatus(String businessKey, SimpleCallback<ChatCommonResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike its neighbours, the business key is sent as a plain form field, not wrapped in
        // JSON.
        params.put("businessKey", businessKey);
        post(ChatPaths.ChatStatus.CHAT_STATUS, params, callback);
    }

    public void queryGoodsInfo(String uid, String skey, String skuid,
                               RequestCallback<KWIMChatTResponse<GoodsInfo>> callback) {
        ItemAdapter goodDetailRequest = new ItemAdapter();
        goodDetailRequest.setSkey(skey);
        goodDetailRequest.setUid(uid);
        goodDetailRequest.setSkuid(skuid);

        Map<String, String> params = new HashMap<>();
        params.put("goodsInfoRequestVo", JSON.toJSONString(goodDetailRequest));
        post(ChatPaths.Chat.GOODS_INFO, params, callback);
    }

    public void queryOrderDetail(String dealcode, RequestCallback callback) {

        Map<String, String> params = new HashMap<>();
        Map<String, String> orderDetailRequest = new HashMap<>();

        // The user id and skey come from the ChatManager singleton at call time, not from the
        // caller. Only the deal code is supplied.
        orderDetailRequest.put("uid", ChatManager.getInstance().getUserId());
        orderDetailRequest.put("skey", ChatManager.getInstance().getSkey());
        orderDetailRequest.put("dealcode", dealcode);
        params.put("queryOrderDetailRequestVo", JSON.toJSONString(orderDetailRequest));
        post(ChatPaths.Chat.ORDER_DETAIL, params, callback);
    }

    /**
     * Same behaviour as getBottomPannel, fetchByUrl and loadByUrl: a GET on the given URL with no
     * parameters.
     */
    public void getByUrl(String url, final RequestCallback callback) {
        get(url, null, callback);
    }

    public void submitChatScore(String businessKey, String evaluateContent, int star, int isActive,
                                SimpleCallback<ChatCommonResponse> callback) {

        ChatScoreRequest chatScoreRequest = new ChatScoreRequest();
        chatScoreRequest.setBusinessKey(businessKey);
        chatScoreRequest.setEvaluateContent(evaluateContent);
        chatScoreRequest.setStar(star);
        chatScoreRequest.setIsActive(isActive);

        Map<String, String> params = new HashMap<>();
        // The score request shares the chatInfo key with the state and info calls above.
        params.put("chatInfo", JSON.toJSONString(chatScoreRequest));
        post(ChatPaths.ChatStatus.SUBMIT_SCORE, params, callback);
    }

    public void queryCustomerSession(String customerId, String appCode, SimpleCallback callback) {
        // Sent with get, so both values travel as query parameters rather than a form body.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("appCode", appCode);
        get(ChatPaths.Query.CUSTOMER_SESSION, params, callback);
    }

    public void queryMsgHistory(String customerId, String appCode, String msgTypes, String start, String rows, RequestCallback callback) {
        // start and rows are passed as strings and are not validated. The type filter goes under
        // the key msgType, while updateMsgTypes and queryMsgHistoryWithIcon use msgTypes.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("appCode", appCode);
        params.put("msgType", msgTypes);
        params.put("start", start);
        params.put("rows", rows);
        get(ChatPaths.Query.MSG_HISTORY, params, callback);
    }

    public void updateMsgTypes(String customerId, String appCode, String msgTypes, final RequestCallback callback) {
        // Posts the type list as a plain form field alongside the customer and app codes.
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("appCode", appCode);
        params.put("msgTypes", msgTypes);
        post(ChatPaths.Query.UPDATE_MSG_TYPES, params, callback);
    }

    public void queryAppUnread(final RequestCallback callback, String appCode) {
        // The customer id is the chat params user id read at call time. The callback comes first
        // in this signature and in queryAppConfig.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("customerId", ChatManager.getInstance().getChatParams().getUserId());
        params.put("appCode", appCode);
        post(ChatPaths.Query.APP_UNREAD, params, callback);
    }

    public void queryAppConfig(final RequestCallback callback, String appCode) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("customerId", ChatManager.getInstance().getChatParams().getUserId());
        params.put("appCode", appCode);
        // The version is always sent as "1", here and in queryAppEntry.
        params.put("version", "1");
        post(ChatPaths.Query.APP_CONFIG, params, callback);
    }

    public void getUnreadAmount(final RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The inner map becomes the JSON payload, and the outer map carries it under
        // getUnreadAmountRequestVo.
        ArrayMap<String, String> unreadAmountRequestVo = new ArrayMap<>();
        unreadAmountRequestVo.put("userId", ChatManager.getInstance().getChatParams().getUserId());
        unreadAmountRequestVo.put("appCode", ChatManager.getInstance().getAppCode());
        // talkType is whatever SceneQuery reports as the default scene types at call time.
        unreadAmountRequestVo.put("talkType", SceneQuery.getDefaultSceneTypes());
        params.put("getUnreadAmountRequestVo", JSON.toJSONString(unreadAmountRequestVo));
        post(ChatPaths.Chat.UNREAD_AMOUNT, params, callback);
    }

    //---查询坐席信息----
    public void queryAgentInfo(final RequestCallback callback) {

        // Without a chat params user id, the callback fails and no request is sent. The same guard
        // is repeated in most agent calls below.
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        // The login name is the user code from the chat params' KfParamCallBack. It is a different
        // value from the user id checked by the guard.
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.AGENT_INFO, params, callback);
    }

    //---查询公司信息
    public void queryAgentCompanyInfo(final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        // Company info adds the company code from the same source as the login name.
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        loginName.put("companyCode", ChatManager.getInstance().getChatParams().getKfParamCallBack().getCompanyCode());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.AGENT_COMPANY_INFO, params, callback);
    }

    //----查询单个人员会话
    public void queryAgentChat(String chatId, final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        // The chat id is sent together with the agent's login name.
        loginName.put("chatId", chatId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.AGENT_CHAT, params, callback);
    }

    //---查询会话记录
    public void queryChatRecord(String chatId, final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        // Only the chat id is sent. The guard still requires a user id even though the payload
        // does not include it.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("chatId", chatId);
        post(ChatPaths.Agent.CHAT_RECORD, params, callback);
    }

    //查询公司状态
    public void queryCompanyStatus(final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        // The status is always "1". The JSON goes as a query parameter because this call uses get.
        loginName.put("status", "1");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("companyInfo", JSON.toJSONString(loginName));
        get(ChatPaths.Agent.COMPANY_STATUS, params, callback);
    }

    //更新会话状态
    public void postChatInfo(ChatInfoRequest chatInfo, final RequestCallback callback) {
        // No user id guard: the chatInfo object is serialized and sent whatever its contents.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("chatInfo", JSON.toJSONString(chatInfo));
        post(ChatPaths.Agent.POST_CHAT_INFO, params, callback);
    }

    //查询部门信息
    public void queryCompanyInfo(String companyId, final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        // Only the company id is sent, under the key info.
        loginName.put("companyId", companyId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("info", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.COMPANY_INFO, params, callback);
    }

    //查询会话摘要
    public void queryChatSummary(final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        // The app code comes from AppConfigs, not ChatManager. talkType and sceneType are fixed at
        // "10". The company id field carries the company code from KfParamCallBack.
        loginName.put("appCode", AppConfigs.getAppCode());
        loginName.put("talkType", "10");
        loginName.put("sceneType", "10");
        loginName.put("companyId", ChatManager.getInstance().getChatParams().getKfParamCallBack().getCompanyCode());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("unReadAmount", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.CHAT_SUMMARY, params, callback);
    }

    //标记消息已读
    public void markChatRead(String chatId, String businessKey, final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        loginName.put("chatId", chatId);
        loginName.put("businessKey", businessKey);
        // flag is always "1" for this call.
        loginName.put("flag", "1");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("chatInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.MARK_READ, params, callback);
    }

    //更新坐席状态
    public void updateAgentState(int newState, final RequestCallback callback) {
        // The map's value type is Object, so fastjson writes newState as a JSON number, not a
        // quoted string. There is no user id guard.
        ArrayMap<String, Object> loginName = new ArrayMap<>();
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        loginName.put("newState", newState);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("stateInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.AGENT_STATE, params, callback);
    }

    //关闭会话
    public void closeChat(String chatId, final RequestCallback callback) {
        if (isUserIdMissing(callback)) {
            return;
        }
        ArrayMap<String, String> loginName = new ArrayMap<>();
        // The close request has the same payload shape as queryAgentChat under a different form
        // key and path.
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        loginName.put("chatId", chatId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("chatInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.CLOSE_CHAT, params, callback);
    }

    //站点设置上下线
    public void setSiteOnline(boolean online, String siteUserId, String accessToken,
                              final RequestCallback callback) {

        // An empty access token fails the callback with a null exception and sends nothing.
        // siteUserId is not checked.
        if (isParamMissing(accessToken, callback)) return;
        Map<String, String> info = new HashMap<>();
        info.put("siteUserId", siteUserId);
        info.put("siteToken", accessToken);
        Map<String, String> params = new HashMap<>();
        params.put("userInfo", JSON.toJSONString(info));
        // The payload is identical for both states; the online flag only selects the endpoint.
        if (online) {
            post(ChatPaths.Agent.SITE_ONLINE, params, callback);
        } else {
            post(ChatPaths.Agent.SITE_OFFLINE, params, callback);
        }
    }

    /**
     * Returns true when the chat params user id is null or empty. The callback, if present, is
     * then failed with a message-less KidException. Callers must return on true, since no request
     * should follow.
     */
    private boolean isUserIdMissing(RequestCallback callback) {
        if (TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getUserId())) {
            if (callback != null) {
                callback.onFail(new KidException());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for a null or empty token. Unlike isUserIdMissing, it passes null to onFail, so
     * a callback here must accept a null exception.
     */
    private boolean isParamMissing(String siteToken, RequestCallback callback) {
        if (TextUtils.isEmpty(siteToken)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return true;
        }
        return false;
    }


    public void queryMsgByType(String msgType, RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The customer id comes from chat params and the app code from AppConfigs, both read at
        // call time.
        params.put("customerId", ChatManager.getInstance().getChatParams().getUserId());
        params.put("appCode", AppConfigs.getAppCode());
        params.put("msgType", msgType);
        post(ChatPaths.Query.MSG_BY_TYPE, params, callback);
    }

    //删除互动
    public void deleteTalkRecord(String businessKey, RequestCallback callback) {
        // Deletion is keyed by business key plus the current user id from chat params.
        ArrayMap<String, String> talkRecordDelRequestVo = new ArrayMap<>();
        talkRecordDelRequestVo.put("businessKey", businessKey);
        talkRecordDelRequestVo.put("userId", ChatManager.getInstance().getChatParams().getUserId());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("talkRecordDelRequestVo", JSON.toJSONString(talkRecordDelRequestVo));
        post(ChatPaths.Chat.TALK_RECORD_DELETE, params, callback);
    }


    /**
     * Walks the OpenBridge chain to the app's code. Any Throwable along the way, such as a null
     * link, yields null instead of propagating.
     */
    private String currentAppCode() {
        try {
            return OpenBridge.instance.getInstrument().getKidApp().getKidAppInfo().getAppCode();
        } catch (Throwable e) {
            return null;
        }
    }

    public void queryUsersByIds(List<UserIdInfo> userIdList, RequestCallback callback) {
        // The list is serialized as an array under userIdList. It reuses the
        // batchQueryUserInfoRequestVo key of queryUserInfos with a different path.
        Map<String, List<UserIdInfo>> listMap = new HashMap<>();
        listMap.put("userIdList", userIdList);
        Map<String, String> params = new HashMap<>();
        params.put("batchQueryUserInfoRequestVo", JSON.toJSONString(listMap));
        post(ChatPaths.Chat.BATCH_USERS_BY_IDS, params, callback);
    }

    public void queryAgentDetail(RequestCallback callback) {
        // Same payload as queryAgentInfo, but without the user id guard.
        ArrayMap<String, String> loginName = new ArrayMap<>();
        loginName.put("loginName", ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userInfo", JSON.toJSONString(loginName));
        post(ChatPaths.Agent.AGENT_DETAIL, params, callback);
    }

    public void queryMemberMobile(String uid, RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("uid", uid);
        // Posts to a fixed absolute address held inline rather than a ChatPaths constant.
        String mobileUrl = "https://member.example/rkhy/memberDataExt/getMemberMobile.do";
        post(mobileUrl, params, callback);
    }

    public void queryHomeSummary(RequestCallback callback) {
        // No parameters at all; the inherited post receives a null map.
        post(ChatPaths.Chat.CHAT_SUMMARY_NULL, null, callback);
    }

    public void queryAppEntry(RequestCallback callback) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("customerId", ChatManager.getInstance().getChatParams().getUserId());
        params.put("appCode", AppConfigs.getAppCode());
        params.put("version", "1");
        // A non-empty icon list address from AppConfigs overrides the default entry path. An empty
        // or null value falls back to APP_ENTRY_DEFAULT.
        String url = !TextUtils.isEmpty(AppConfigs.getQueryMsgIconList()) ? AppConfigs.getQueryMsgIconList() : ChatPaths.Query.APP_ENTRY_DEFAULT;
        post(url, params, callback);
    }

    public void queryMsgHistoryWithIcon(String customerId, String appCode, String msgTypes, String start, String rows, String msgIcon, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("appCode", appCode);
        // Unlike queryMsgHistory, this uses post and the plural msgTypes key, and it adds msgIcon.
        params.put("msgTypes", msgTypes);
        params.put("start", start);
        params.put("msgIcon", msgIcon);
        params.put("rows", rows);
        post(ChatPaths.Query.MSG_HISTORY_WITH_ICON, params, callback);
    }

    public void queryGroupsByOwner(String fromUserId, String identity, String groupDimension, RequestCallback callback) {
        // Here params is the inner payload. It is serialized into the map named
        // groupsByOwnerRequestVo, which is the form actually posted.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("fromUserId", fromUserId);

        params.put("identity", identity);

        params.put("groupDimension", groupDimension);
        ArrayMap<String, String> groupsByOwnerRequestVo = new ArrayMap<>();
        groupsByOwnerRequestVo.put("groupsByOwnerRequestVo", JSON.toJSONString(params));
        post(ChatPaths.Chat.GROUPS_BY_OWNER, groupsByOwnerRequestVo, callback);
    }


    public void queryGroupChatCircle(RequestCallback callback) {
        ArrayMap<String, String> chatCircleRequestVo = new ArrayMap<>();
        chatCircleRequestVo.put("appCode", AppConfigs.getAppCode());
        chatCircleRequestVo.put("fromUserId", ChatManager.getInstance().getUserId());
        // sceneType is fixed at "17". The user id comes from ChatManager.getUserId rather than
        // chat params.
        chatCircleRequestVo.put("sceneType", "17");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("groupChatCircleRequestVo", JSON.toJSONString(chatCircleRequestVo));
        post(ChatPaths.Query.GROUP_CHAT_CIRCLE, params, callback);
    }

    /**
     * A plain GET on the given URL with no parameters, like getByUrl.
     */
    public void fetchByUrl(String url, final RequestCallback callback) {
        get(url, null, callback);
    }

    public void queryUserById(String userId, final RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The user id is sent as a plain form field, with no JSON wrapping.
        params.put("userId", userId);
        post(ChatPaths.Chat.USER_BY_ID, params, callback);
    }

    public void sendOrderNotice(OrderNoticeRequest orderNoticeRequestVo,
                                RequestCallback<KWIMSendOrderNoticeInnerResponse> callback) {

        // The notice request is serialized under orderNoticeRequestVo.
        ArrayMap<String, String> orderNoticeRequestVos = new ArrayMap<>();
        orderNoticeRequestVos.put("orderNoticeRequestVo", JSON.toJSONString(orderNoticeRequestVo));
        post(ChatPaths.Chat.ORDER_NOTICE, orderNoticeRequestVos, callback);
    }

    public void sendSnatchOrderMsg(SnatchOrderMsgRequest orderRequestVo,
                                   RequestCallback<KWIMSnatchOrderMsgResponse> callback) {
        ArrayMap<String, String> orderRequestVos = new ArrayMap<>();
        // The snatch-message request and snatchOrder below share the form key orderRequestVo and
        // differ only in path and request type.
        orderRequestVos.put("orderRequestVo", JSON.toJSONString(orderRequestVo));
        post(ChatPaths.Chat.SNATCH_ORDER_MSG, orderRequestVos, callback);
    }

    public void snatchOrder(SnatchOrderRequest orderRequestVo, RequestCallback<KWIMSnatchOrderResponse> callback) {
        ArrayMap<String, String> orderRequestVos = new ArrayMap<>();
        orderRequestVos.put("orderRequestVo", JSON.toJSONString(orderRequestVo));
        post(ChatPaths.Chat.SNATCH_ORDER, orderRequestVos, callback);
    }

    public void sendVoucherBatch(PageCallback serviceRequestBean,
                                 RequestCallback<VoucherResult> callback) {
        // A null bean returns without touching the callback, so the caller gets neither success
        // nor failure.
        if (serviceRequestBean == null) {
            return;
        }
        String url = "https://member.example/rkhy/voucherIter/sendButchGroupVoucher.do";
        // The form fields come from the bean's own toParams, not from a JSON wrapper. The target
        // is a fixed absolute address.
        post(url, serviceRequestBean.toParams(), callback);
    }

    public void queryUserDetail(String uid, final RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The uid is a plain form field, as in queryUserById.
        post(ChatPaths.Chat.USER_DETAIL, params, callback);
    }

    public void queryGrayType(final RequestCallback<KWIMCheckUserGrayTypeResponse> callback) {
        Map<String, String> params = new HashMap<>();

        Map<String, String> appGrayRequestVo = new HashMap<>();


        // The app code and sender id are read from ChatManager at call time. queryAiSlipAction
        // below follows the same pattern.
        appGrayRequestVo.put("appCode", ChatManager.getInstance().getAppCode());

        appGrayRequestVo.put("fromUserId", ChatManager.getInstance().getUserId());

        params.put("appGrayRequestVo", JSON.toJSONString(appGrayRequestVo));

        post(ChatPaths.Query.GRAY_TYPE, params, callback);
    }

    public void queryAiSlipAction(String aiSlipType, RequestCallback<KWAIActionDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();

        Map<String, String> itemSlipAction = new HashMap<>();
        // The slip type is added to the same identity fields that queryGrayType sends.
        itemSlipAction.put("appCode", ChatManager.getInstance().getAppCode());

        itemSlipAction.put("fromUserId", ChatManager.getInstance().getUserId());

        itemSlipAction.put("aiSlipType", aiSlipType);
        params.put("slipActionRequestVo", JSON.toJSONString(itemSlipAction));

        post(ChatPaths.Query.AI_SLIP_ACTION, params, callback);
    }

    /**
     * A plain GET on the given path with no parameters.
     */
    public void loadByUrl(String path, final RequestCallback callback) {
        get(path, null, callback);
    }

    public void joinGroupMsgFlow(JoinMsgFlowRequest joinMsgFlowRequestVo,
                                 RequestCallback<KWIMJoinGroupMsgFlowResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The join request object is serialized whole under joinMsgFlowRequestVo.
        params.put("joinMsgFlowRequestVo", JSON.toJSONString(joinMsgFlowRequestVo));
        post(ChatPaths.Chat.JOIN_MSG_FLOW, params, callback);
    }

    public void queryConsultantFans(ConsultantFansRequest requestVo, RequestCallback<KWIMConsultantFansResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // requestVo is the form key for this call, checkNewFans and the user queries below; only
        // the path separates them.
        params.put("requestVo", JSON.toJSONString(requestVo));
        post(ChatPaths.Chat.CONSULTANT_FANS, params, callback);
    }

    public void checkNewFans(CheckNewFansRequest requestVo, RequestCallback<KWIMCheckNewFansResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("requestVo", JSON.toJSONString(requestVo));
        post(ChatPaths.Chat.CHECK_NEW_FANS, params, callback);
    }

    public void queryUserByType(String type, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> itemUserByTypeParam = new HashMap<>();
        // The uid is taken from ChatManager, so only the type comes from the caller.
        itemUserByTypeParam.put("type", type);
        itemUserByTypeParam.put("uid", ChatManager.getInstance().getUserId());
        params.put("requestVo", JSON.toJSONString(itemUserByTypeParam));
        post(ChatPaths.Query.USER_BY_TYPE, params, callback);
    }

    public void queryUserSummary(RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> itemUserInfoParam = new HashMap<>();
        // Only the current user's uid is sent. queryUserStats sends the identical payload to a
        // different path.
        itemUserInfoParam.put("uid", ChatManager.getInstance().getUserId());
        params.put("requestVo", JSON.toJSONString(itemUserInfoParam));
        post(ChatPaths.Query.USER_SUMMARY, params, callback);
    }

    public void queryUserStats(RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> itemUserInfoParam = new HashMap<>();
        itemUserInfoParam.put("uid", ChatManager.getInstance().getUserId());
        params.put("requestVo", JSON.toJSONString(itemUserInfoParam));
        post(ChatPaths.Query.USER_STATS, params, callback);
    }

    public void addChance(String cid, String tag, RequestCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("cid", cid);
        param.put("tag", tag);
        // A GET to a fixed absolute address, with cid and tag as query parameters.
        String url = "https://coc.example/user/add/chance";
        get(url, param, callback);
    }

    public void submitEvaluation(SubmitEvaluationRequest requestVo,
                                 SimpleCallback<KWIMChatTResponse<EvaluateResult>> callback) {
        Map<String, String> param = new HashMap<>();
        // The evaluation request is serialized under evaluateRequestVo, and the typed
        // SimpleCallback receives the result.
        param.put("evaluateRequestVo", JSON.toJSONString(requestVo));
        post(ChatPaths.Chat.EVALUATE, param, callback);
    }

    public void queryMsgHint(MsgHintRequest requestVo,
                             SimpleCallback<KWIMChatTResponse<List<NoticeMessage.NoticeDetail>>> callback) {
        Map<String, String> param = new HashMap<>();
        // The hint request is serialized under msgHintRequestVo. The result is delivered as a list
        // of notice details.
        param.put("msgHintRequestVo", JSON.toJSONString(requestVo));
        post(ChatPaths.Chat.MSG_HINT, param, callback);
    }

    public void querySuggest(String shopId, String hint, final SimpleCallback<KWIMChatTResponse<SuggestItem>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("shopId", shopId);
        param.put("query", hint);
        // The caller's hint text is sent under the key query, together with the shop id, to a
        // fixed absolute address.
        post("https://suggest.example/nlp-suggest/suggestController/querySuggest.do", param, callback);
    }

    public void queryWeChatAttention(String appIds, String url, SimpleCallback<KWIMChatTResponse<KWWXAttentionObj>> callback) {
        Map<String, String> params = new HashMap<>();

        Map<String, String> itemRequestVo = new HashMap<>();

        // uid and skey come from ChatManager. The caller supplies only the app id list and the
        // target URL.
        itemRequestVo.put("uid", ChatManager.getInstance().getUserId());

        itemRequestVo.put("skey", ChatManager.getInstance().getSkey());


        itemRequestVo.put("appids", appIds);

        params.put("weChatAttentionRequestVo", JSON.toJSONString(itemRequestVo));
        post(url, params, callback);
    }

    public void queryCoupons(int start, String type,
                             SimpleCallback<KWIMCouponResponse> callback) {
        // start is passed through unchanged as the paging offset, together with the coupon type.
        CouponRequest requestVo = new CouponRequest();
        requestVo.setStart(start);
        requestVo.setCouponType(type);

        Map<String, String> param = new HashMap<>();
        param.put("queryCouponRequestVo", JSON.toJSONString(requestVo));
        post(ChatPaths.Chat.COUPONS, param, callback);
    }

    public void reportGrowingIo(GrowingIoRequest requestVo) {
        Map<String, String> req = new HashMap<>();
        req.put("requestVo", JSON.toJSONString(requestVo));
        // The callback is null, so the result and any failure never reach the caller.
        post("https://stats.example/kcspbirt-web/chatTalk/growingIO2SE.do", req, null);
    }
}
