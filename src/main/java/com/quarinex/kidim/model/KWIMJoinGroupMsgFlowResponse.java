package com.quarinex.kidim.model;

/**
 * Reply of JOIN_MSG_FLOW.
 */
public class KWIMJoinGroupMsgFlowResponse {
}
