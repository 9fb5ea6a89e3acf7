package com.quarinex.kidsocket.core;

/**
 * Handles the business messages of one busType (see SocketClient.registerHandlers). Made by
 * reflection, so it needs a public no-argument constructor; called on the socket thread.
 */
public interface BusHandler {

    void onMessage(SocketClient client, String json);
}
