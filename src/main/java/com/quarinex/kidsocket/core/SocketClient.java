/*
 * Holds at most one published channel to the chat server and reopens it when it is lost. connect
 * and close run under the object lock and reset the shared state: host, login text, the closed
 * flag and the failure count. open starts a Netty connect whose PacketHandler remembers its target
 * host, and only channelActive publishes the channel, so late or duplicate connections are closed
 * there. The login reply sets loggedIn, which send and isConnected both require, while business
 * packets go through dispatch to handlers built lazily. When the current channel drops, its
 * channelInactive clears the state and schedules the next open, with a delay that grows with
 * failures.
 */
package com.quarinex.kidsocket.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.kidim.base.bridge.open.OpenBridge;
import com.quarinex.kidsocket.core.channel.SocketHost;
import com.quarinex.kidsocket.core.codec.SocketPacketCodec;
import com.quarinex.kidsocket.exception.KWChannelReadTimeOutException;
import com.quarinex.kidsocket.exception.KWInactiveException;
import com.quarinex.kidsocket.exception.KWReconnectionException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import common.LogUtil;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import message.BusEnvelope;
import message.SocketPacket;
import netty.NettyUtils;
import socket.SocketConnector;
import socket.SocketConstants;

/**
 * The long connection to the chat server (Netty). After connecting it logs in with a TYPE_INIT
 * packet, pings after every heartBeat seconds without writing, and hands each business packet to
 * the handler registered for its busType. A lost connection is opened again after
 * failures x getReconnectRatio() seconds (at most 60), until close() or a refused login.
 */
public class SocketClient implements SocketConnector, OpenBridge.Instrument {

    /**
     * Set on each connect call; a later connect replaces it, so only the newest caller hears login
     * results.
     */
    public interface Listener {
        /**
         * Answer of the login; called on the socket thread.
         */
        void onLogin(boolean success);
    }

    /**
     * Pipeline name of the idle handler, so setHeartBeatInterval can find and replace it in a live
     * channel.
     */
    private static final String IDLE_HANDLER = "kw_indle_handler_name";
    /**
     * Seconds of delay added per counted failure; reconnect holds the formula.
     */
    private static final int RECONNECT_RATIO = 2;
    /**
     * Upper bound in seconds on the reconnect delay, reached at 30 failures and beyond.
     */
    private static final int MAX_RECONNECT_DELAY = 60;

    private final String appCode;
    /**
     * Registered class per busType. The handlers map below caches one instance per busType, built
     * on the first message and dropped when that busType is registered again.
     */
    private final Map<String, Class> handlerClasses = new ConcurrentHashMap<>();
    private final Map<String, BusHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Per-client sequence for outgoing packet tags, shared by login, ping and business packets.
     */
    private final AtomicInteger tag = new AtomicInteger();
    /**
     * Single-thread event loop, so channel callbacks, idle events and scheduled reopens of this
     * client all run on one thread. connect creates it, and close shuts it down and nulls it.
     */
    private EventLoopGroup group;
    /**
     * Published only by channelActive once a connection is accepted, and cleared by connect, close
     * or the channelInactive of that same channel. It stays null while a connect is still pending.
     */
    private volatile Channel channel;
    private volatile SocketHost host;
    private volatile String loginJson;
    private volatile Listener listener;
    private volatile boolean loggedIn;
    /**
     * Starts true so that open and reconnect do nothing before the first connect; a refused login
     * sets it as well.
     */
    private volatile boolean closed = true;
    private volatile int heartBeatSeconds = 60;
    /**
     * Counted failures: raised by failed connects and by drops, reset by connect and by an
     * accepted login, and used to stretch the reconnect delay.
     */
    private volatile int failures;
    /**
     * Counts passed into the inactive and read-timeout exceptions. inactiveCount resets on an
     * accepted login, and readTimeouts resets on any received packet.
     */
    private volatile int inactiveCount;
    private volatile int readTimeouts;

    public SocketClient(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Connects to host and logs in with loginJson (DeviceLoginInfo), dropping any earlier
     * connection.
     */
    public synchronized void connect(SocketHost host, String loginJson, Listener listener) {
        this.host = host;
        this.loginJson = loginJson;
        this.listener = listener;
        closed = false;
        failures = 0;
        // Clearing channel before closing the old one lets the old channel's channelInactive see
        // that it is no longer current, so that close does not schedule a reconnect.
        Channel old = channel;
        channel = null;
        loggedIn = false;
        if (old != null) {
            old.close();
        }
        // The group outlives reconnects and is rebuilt only after close has nulled it.
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        open();
    }

    private synchronized void open() {
        // A non-null channel means a connection is already up. closed, or a missing group, means
        // close has run, for example before a scheduled reopen fired.
        if (closed || group == null || channel != null) {
            return;
        }
        // The handler keeps this exact object so channelActive can drop a connection that
        // completes after connect switched hosts. SocketHost has no equals, so that check is by
        // identity.
        final SocketHost target = host;
        new Bootstrap().group(group).channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(IDLE_HANDLER, newIdleHandler())
                                .addLast(new SocketPacketCodec())
                                .addLast(new PacketHandler(target));
                    }
                })
                .connect(target.getHost(), target.getPort())
                .addListener((ChannelFutureListener) future -> {
                    // A failed connect does not reach channelActive or channelInactive, so
                    // counting the failure and retrying happen here.
                    if (!future.isSuccess()) {
                        onError(null, new KWReconnectionException("connect " + target + " failed", ++failures));
                        reconnect();
                    }
                });
    }

    /**
     * Ends the connection for good (until the next connect).
     */
    public synchronized void close() {
        // Setting closed first makes the closing channel's callbacks and any scheduled reopen stop
        // short.
        closed = true;
        loggedIn = false;
        Channel ch = channel;
        channel = null;
        if (ch != null) {
            ch.close();
        }
        if (group != null) {
            // No quiet period and at most one second for the loop to stop; an open that still runs
            // finds closed set and returns.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            group = null;
        }
    }

    /**
     * Sends a business message (JSON with busType); false while not logged in.
     */
    public boolean send(String json) {
        Channel ch = channel;
        // Business packets wait for an accepted login. Nothing is buffered here, so a false result
        // leaves retrying to the caller.
        if (ch == null || !ch.isActive() || !loggedIn) {
            return false;
        }
        SocketPacket packet = new SocketPacket(SocketPacketCodec.TYPE_BUSINESS);
        packet.setDataMessage(json);
        // encode stamps the next tag and the codec version before the write.
        write(ch, (SocketPacket) encode(packet), NettyUtils.WRITE_B_TAG);
        return true;
    }

    private void write(Channel ch, SocketPacket packet, final String logTag) {
        // Logs the start with the packet tag, then logs the flush outcome from the write future.
        LogUtil.debug(logTag + NettyUtils.START_MARK + packet.getTag());
        ch.writeAndFlush(packet).addListener((ChannelFutureListener) future ->
                LogUtil.debug(logTag + (future.isSuccess() ? NettyUtils.SUCCESS_MARK : NettyUtils.FAIL_MARK)));
    }

    private IdleStateHandler newIdleHandler() {
        int seconds = heartBeatSeconds;
        // Reader idle is three intervals, writer idle one, and all-idle is off. With the default
        // of 60, a ping goes out after 60 s without writes and the channel closes after 180 s
        // without reads.
        return new IdleStateHandler(seconds * 3, seconds, 0);
    }

    /**
     * "host:port" as a SocketHost; fallback when it is not one.
     */
    @Override
    public SocketHost findHost(String host, SocketHost fallback) {
        if (NettyUtils.isBlank(host)) {
            return fallback;
        }
        int colon = host.lastIndexOf(':');
        try {
            int port = Integer.parseInt(host.substring(colon + 1).trim());
            if (colon > 0 && port > 0 && port < 65536) {
                return new SocketHost(host.substring(0, colon).trim(), port);
            }
        } catch (NumberFormatException e) {
            // 地址不合法时用备用地址
        }
        return fallback;
    }

    /**
     * The packet as it goes out: a copy with this client's next tag and the codec version.
     */
    @Override
    public BusEnvelope encode(SocketPacket packet) {
        SocketPacket out = packet.copy();
        // The counter is cut to 16 bits, so tags wrap after 32767: the 32768th packet gets -32768.
        out.setTag((short) tag.incrementAndGet());
        out.setVersion(SocketPacketCodec.VERSION);
        return out;
    }

    @Override
    public void reconnect() {
        EventLoopGroup g = group;
        if (closed || g == null) {
            return;
        }
        // The delay is failures times 2 seconds, at least 2 and at most 60. So 0 or 1 failure
        // gives 2 s, 3 failures give 6 s, and 30 or more give 60 s.
        int delay = Math.min(Math.max(failures, 1) * getReconnectRatio(), MAX_RECONNECT_DELAY);
        LogUtil.info("socket reconnect in " + delay + "s to " + host);
        // open runs on the event loop and checks closed and channel again, so a close before it
        // fires makes it return. A second attempt running alongside is turned away in
        // channelActive.
        g.schedule(this::open, delay, TimeUnit.SECONDS);
    }

    @Override
    public void onError(String channelId, Throwable throwable) {
        LogUtil.error("socket error " + channelId, throwable);
    }

    /**
     * busType -> BusHandler class.
     */
    @Override
    public void registerHandlers(Map<String, Class> handlers) {
        for (Map.Entry<String, Class> e : handlers.entrySet()) {
            handlerClasses.put(e.getKey(), e.getValue());
            // Dropping the cached instance makes the next message build a fresh one from the newly
            // registered class.
            this.handlers.remove(e.getKey());
        }
    }

    @Override
    public boolean isConnected() {
        Channel ch = channel;
        return ch != null && ch.isActive() && loggedIn;
    }

    @Override
    public int getReconnectRatio() {
        return RECONNECT_RATIO;
    }

    /**
     * Seconds without writing before a ping; the read timeout is three times this.
     */
    @Override
    public void setHeartBeatInterval(int seconds) {
        if (seconds <= 0) {
            return;
        }
        heartBeatSeconds = seconds;
        final Channel ch = channel;
        if (ch != null && ch.isActive()) {
            // Pipeline changes go through the channel's own event loop, and the get check skips a
            // pipeline that has already been torn down. Channels opened later pick up the new
            // value in initChannel.
            ch.eventLoop().execute(() -> {
                if (ch.pipeline().get(IDLE_HANDLER) != null) {
                    ch.pipeline().replace(IDLE_HANDLER, IDLE_HANDLER, newIdleHandler());
                }
            });
        }
    }

    public int getHeartBeatInterval() {
        return heartBeatSeconds;
    }

    @Override
    public OpenBridge.KidApp getKidApp() {
        return new OpenBridge.KidApp(appCode);
    }

    private void dispatch(String json) {
        String busType = null;
        try {
            JSONObject object = JSON.parseObject(json);
            busType = object == null ? null : object.getString(SocketConstants.busTypeKey);
            Class clazz = busType == null ? null : handlerClasses.get(busType);
            // A missing busType or an unregistered type is logged and the message is dropped.
            if (clazz == null) {
                LogUtil.info("socket: no handler for busType " + busType);
                return;
            }
            BusHandler handler = handlers.get(busType);
            if (handler == null) {
                // Built through the public no-argument constructor and cached, so one instance
                // serves every later message of that busType.
                handler = (BusHandler) clazz.getConstructor().newInstance();
                handlers.put(busType, handler);
            }
            handler.onMessage(this, json);
        } catch (Throwable e) {
            onError(busType, e);
        }
    }

    private class PacketHandler extends SimpleChannelInboundHandler<SocketPacket> {

        private final SocketHost target;

        PacketHandler(SocketHost target) {
            this.target = target;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            synchronized (SocketClient.this) {
                // Turns away the connection when close has run, another channel is already
                // published, or connect has since moved to a different host object.
                if (closed || channel != null || target != host) {
                    ctx.close();
                    return;
                }
                channel = ctx.channel();
            }
            SocketPacket init = new SocketPacket(SocketPacketCodec.TYPE_INIT);
            init.setDataMessage(loginJson);
            // The login is written outside the lock; loggedIn stays false until the TYPE_INIT
            // reply arrives.
            write(ctx.channel(), (SocketPacket) encode(init), NettyUtils.WRITE_INIT_TAG);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, SocketPacket packet) {
            // Any received packet resets the read-timeout count.
            readTimeouts = 0;
            if (packet.getType() == SocketPacketCodec.TYPE_INIT) {
                // A zero standby1 in the reply means the login was accepted; any other value is a
                // refusal.
                loggedIn = packet.getStandby1() == 0;
                if (loggedIn) {
                    failures = 0;
                    // Success resets the backoff, so the next drop retries after 2 s again.
                    inactiveCount = 0;
                } else {
                    // 登录被拒绝，不再重连
                    closed = true;
                    // closed is set before closing, so channelInactive does not reconnect; the
                    // group stays up until close.
                    ctx.close();
                }
                Listener l = listener;
                if (l != null) {
                    // The listener hears both outcomes, on the event loop thread.
                    l.onLogin(loggedIn);
                }
            } else if (packet.getType() == SocketPacketCodec.TYPE_BUSINESS) {
                LogUtil.debug(NettyUtils.CHANNEL_READ_TAG + " " + packet.getDataMessage());
                dispatch(packet.getDataMessage());
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (!(evt instanceof IdleStateEvent)) {
                super.userEventTriggered(ctx, evt);
                return;
            }
            // Writer idle sends a ping. Reader idle means three intervals passed without input,
            // and closing the channel leads through channelInactive to a reconnect.
            if (((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                LogUtil.debug(NettyUtils.WRITE_PING_TAG + NettyUtils.getIdleTimeInfo(ctx));
                write(ctx.channel(), (SocketPacket) encode(new SocketPacket(SocketPacketCodec.TYPE_PING)), NettyUtils.WRITE_PING_TAG);
            } else if (((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
                onError(ctx.channel().id().asShortText(), new KWChannelReadTimeOutException("read timeout", ++readTimeouts));
                ctx.close();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            boolean current;
            synchronized (SocketClient.this) {
                // Only the published channel may clear state and reconnect. Channels dropped by
                // connect, by close or by the channelActive check end here without effect.
                current = channel == ctx.channel();
                if (current) {
                    channel = null;
                    loggedIn = false;
                }
            }
            if (current && !closed) {
                onError(ctx.channel().id().asShortText(), new KWInactiveException("channel inactive", ++inactiveCount));
                // The first drop after a login counts as 1 failure, which gives a 2 s delay.
                failures++;
                reconnect();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            onError(ctx.channel().id().asShortText(), cause);
            // Closing hands recovery to channelInactive, which reconnects if this was the current
            // channel.
            ctx.close();
        }
    }
}
