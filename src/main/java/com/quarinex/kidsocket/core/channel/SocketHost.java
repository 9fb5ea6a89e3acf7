/*
 * Immutable host and port pair of a server address. toString renders it as "host:port", the same
 * form SocketClient.findHost parses back.
 */
package com.quarinex.kidsocket.core.channel;

/**
 * Address of a socket server.
 */
public class SocketHost {

    private final String host;
    private final int port;

    public SocketHost(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
