package com.quarinex.kidim.model;

/**
 * Agent-side chat state update (chatInfo).
 */
public class ChatInfoRequest {
}
