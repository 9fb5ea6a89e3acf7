/*
 * Has the same fields and digest as ChatRobotMsgBody. Only the class differs.
 */
package com.quarinex.kidim.msg.model;

public class ChatRobotMsgBodyWithList extends ChatRobotMsgBody {
}
