/*
 * Contract for a socket client: resolve a host with a fallback, encode packets into bus envelopes,
 * reconnect, report channel errors, register handlers and report connection state.
 */
package socket;

import com.quarinex.kidsocket.core.channel.SocketHost;

import java.util.Map;

import message.BusEnvelope;
import message.SocketPacket;

public interface SocketConnector {

    SocketHost findHost(String host, SocketHost fallback);

    BusEnvelope encode(SocketPacket packet);

    void reconnect();

    void onError(String channelId, Throwable throwable);

    void registerHandlers(Map<String, Class> handlers);

    boolean isConnected();

    int getReconnectRatio();

}
