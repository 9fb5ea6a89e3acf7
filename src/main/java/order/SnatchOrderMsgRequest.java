package order;

/**
 * Request of SNATCH_ORDER_MSG.
 */
public class SnatchOrderMsgRequest {
}
