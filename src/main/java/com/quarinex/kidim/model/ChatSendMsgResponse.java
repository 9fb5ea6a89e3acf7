package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.KWIMChatTResponse;

/**
 * Reply of IN_MSG: the message as the server stored it (its id and send time).
 */
public class ChatSendMsgResponse extends KWIMChatTResponse<ChatRecord> {
}
