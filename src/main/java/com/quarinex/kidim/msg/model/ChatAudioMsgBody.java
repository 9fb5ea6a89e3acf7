/*
 * Voice body holding the remote and local audio. Its digest shows content, or [语音] when content is
 * empty.
 */
package com.quarinex.kidim.msg.model;

public class ChatAudioMsgBody extends ChatMsgBody {

    public String remoteUrl;
    public String localPath;
    /**
     * 时长，秒
     */
    public int length;
    public int size;

    @Override
    protected String label() {
        return "[语音]";
    }
}
