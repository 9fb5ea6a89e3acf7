package com.quarinex.kidim.msg.model;

import java.util.Map;

/**
 * A system event (service state, queue, evaluation ...) with its parameters.
 */
public class ChatSysActionMsgBody extends ChatMsgBody {

    public String event;
    public Map<String, String> params;

    @Override
    protected String label() {
        return "[系统消息]";
    }
}
