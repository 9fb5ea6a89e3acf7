package com.quarinex.kidim.external;

/**
 * A message as seen by its conversation (thread): id, date and send state
 * (0 sending, 1 done, 2 failed).
 */
public interface ThreadMessage {

    String getThread();

    String getId();

    long getDate();

    void setDate(long date);

    int getMsgSendStatus();

    void setMsgSendStatus(int status);
}
