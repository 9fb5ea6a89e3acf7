package order;

/**
 * Order notice sent into a chat (orderNoticeRequestVo).
 */
public class OrderNoticeRequest {
}
