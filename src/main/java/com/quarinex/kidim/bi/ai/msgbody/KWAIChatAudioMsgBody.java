package com.quarinex.kidim.bi.ai.msgbody;

import com.quarinex.kidim.msg.model.ChatAudioMsgBody;

/**
 * Local only: a voice question to the AI assistant; content holds the recognised text.
 */
public class KWAIChatAudioMsgBody extends ChatAudioMsgBody {
}
