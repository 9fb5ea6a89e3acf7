/*
 * Plain text body. Its digest is the content, or [消息] when the content is empty.
 */
package com.quarinex.kidim.msg.model;

public class ChatTextMsgBody extends ChatMsgBody {
}
