package com.quarinex.kidim.model;

/**
 * Like ComOutMsgRequest, with a message type.
 */
public class ComOutMsgTypeRequest {
}
