package com.quarinex.kidim.model;

/**
 * Message sent by the server side on behalf of a user (comOutMsgRequestVo).
 */
public class ComOutMsgRequest {
}
