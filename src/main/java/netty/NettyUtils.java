/*
 * Netty helpers: log tag strings, a blank-string test and an idle-timeout formatter.
 */
package netty;

import common.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateHandler;

public class NettyUtils {
    public static String WRITE_PING_TAG = "o_write_ping";
    public static String WRITE_INIT_TAG = "o_write_init";
    public static String WRITE_B_TAG = "o_write_b";
    public static String START_MARK = " start->";
    public static String SUCCESS_MARK = " success!!!";
    public static String FAIL_MARK = " fail!!!";

    public static String CHANNEL_READ_TAG = "channel_execute_read";

    public static boolean isBlank(String str) {

        // True for null, "" and whitespace-only strings such as "  ".
        return null == str || str.trim().equals("");
    }

    public static String getIdleTimeInfo(ChannelHandlerContext ctx) {
        try {
            // Looks the handler up by this exact pipeline name. If it is absent or not an
            // IdleStateHandler, the resulting exception is logged and "" is returned.
            IdleStateHandler handler = (IdleStateHandler) ctx.channel().pipeline().get("kw_indle_handler_name");
            // Whole seconds, truncated: 90500 ms gives 90, so the result reads like [idle:90:30].
            long readerIdle = handler.getReaderIdleTimeInMillis() / 1000;
            long writeIdle = handler.getWriterIdleTimeInMillis() / 1000;
            return "[idle:" + readerIdle + ":" + writeIdle + "]";
        } catch (Throwable e) {
            LogUtil.error("kwGetIdleTimeInfo error", e);
            return "";
        }

    }
}
