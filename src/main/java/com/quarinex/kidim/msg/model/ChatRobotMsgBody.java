package com.quarinex.kidim.msg.model;

/**
 * Message body shown by its text, or by "[机器人消息]" when it has none.
 */
public class ChatRobotMsgBody extends ChatMsgBody {

    @Override
    protected String label() {
        return "[机器人消息]";
    }
}
