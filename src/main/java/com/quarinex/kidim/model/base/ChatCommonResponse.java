package com.quarinex.kidim.model.base;

/**
 * Reply whose result is a plain JSON object.
 */
public class ChatCommonResponse extends KWIMChatTResponse<com.alibaba.fastjson.JSONObject> {
}
