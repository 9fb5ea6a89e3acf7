package com.quarinex.kidsocket.core.codec;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;
import io.netty.handler.codec.CorruptedFrameException;
import message.SocketPacket;

/**
 * Wire format of a SocketPacket, big-endian:
 * <pre>
 * int    length     bytes after this field (18 + data)
 * short  tag        sequence number of the sender
 * int    type       TYPE_INIT, TYPE_PING or TYPE_BUSINESS
 * int    standby1   in replies: 0 success, else an error code
 * int    standby2
 * int    version    VERSION
 * byte[] data       dataMessage as UTF-8 (JSON)
 * </pre>
 */
public class SocketPacketCodec extends ByteToMessageCodec<SocketPacket> {

    /**
     * Login: data is the DeviceLoginInfo JSON; the server answers with the same type.
     */
    public static final int TYPE_INIT = 1;
    /**
     * Heartbeat; the server answers with the same type.
     */
    public static final int TYPE_PING = 2;
    /**
     * Business message: data is JSON whose "busType" picks the handler.
     */
    public static final int TYPE_BUSINESS = 3;
    public static final int VERSION = 1;
    public static final int HEADER_LENGTH = 18;
    public static final int MAX_FRAME_LENGTH = 1 << 20;

    @Override
    protected void encode(ChannelHandlerContext ctx, SocketPacket packet, ByteBuf out) {
        write(packet, out);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        SocketPacket packet;
        while ((packet = read(in)) != null) {
            out.add(packet);
        }
    }

    public static void write(SocketPacket packet, ByteBuf out) {
        String data = packet.getDataMessage();
        byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        out.writeInt(HEADER_LENGTH + bytes.length);
        out.writeShort(packet.getTag());
        out.writeInt(packet.getType());
        out.writeInt(packet.getStandby1());
        out.writeInt(packet.getStandby2());
        out.writeInt(packet.getVersion());
        out.writeBytes(bytes);
    }

    /**
     * The next whole packet of in, or null (nothing read) while it has not fully arrived.
     */
    public static SocketPacket read(ByteBuf in) {
        if (in.readableBytes() < 4) {
            return null;
        }
        int length = in.getInt(in.readerIndex());
        if (length < HEADER_LENGTH || length > MAX_FRAME_LENGTH) {
            throw new CorruptedFrameException("bad frame length " + length);
        }
        if (in.readableBytes() < 4 + length) {
            return null;
        }
        in.skipBytes(4);
        SocketPacket packet = new SocketPacket();
        packet.setTag(in.readShort());
        packet.setType(in.readInt());
        packet.setStandby1(in.readInt());
        packet.setStandby2(in.readInt());
        packet.setVersion(in.readInt());
        byte[] bytes = new byte[length - HEADER_LENGTH];
        in.readBytes(bytes);
        packet.setDataMessage(new String(bytes, StandardCharsets.UTF_8));
        return packet;
    }
}
