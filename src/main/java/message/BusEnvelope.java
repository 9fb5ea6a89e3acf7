package message;

/**
 * Anything carried on the socket bus: the packets themselves and the business payloads inside
 * them (whose "busType" picks the handler).
 */
public interface BusEnvelope {
}
