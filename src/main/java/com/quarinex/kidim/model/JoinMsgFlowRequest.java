package com.quarinex.kidim.model;

/**
 * Request to join a group's message flow.
 */
public class JoinMsgFlowRequest {
}
