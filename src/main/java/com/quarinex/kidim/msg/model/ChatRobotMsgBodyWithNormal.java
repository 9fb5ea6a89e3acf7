/*
 * Adds nothing to ChatRobotMsgBody. The separate class is the only difference.
 */
package com.quarinex.kidim.msg.model;

public class ChatRobotMsgBodyWithNormal extends ChatRobotMsgBody {
}
