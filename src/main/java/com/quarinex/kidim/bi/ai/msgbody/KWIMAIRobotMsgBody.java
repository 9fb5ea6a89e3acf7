package com.quarinex.kidim.bi.ai.msgbody;

import com.quarinex.kidim.msg.model.ChatRobotMsgBody;

/**
 * Answer of the AI assistant.
 */
public class KWIMAIRobotMsgBody extends ChatRobotMsgBody {
}
