package com.quarinex.kidim.model;

/**
 * Reply of COM_OUT_MSG.
 */
public class ChatComOutMsgResponse {
}
