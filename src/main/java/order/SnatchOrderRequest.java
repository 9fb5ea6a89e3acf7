package order;

/**
 * Request of SNATCH_ORDER.
 */
public class SnatchOrderRequest {
}
