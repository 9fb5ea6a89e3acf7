/*
 * Checks two rules of the chat connection under Robolectric. First, a socket packet written by
 * SocketPacketCodec reads back with every header field and its body unchanged, and a buffer
 * missing its last bytes reads as null without moving its reader index. Second, HeartBeatHelper
 * passes a channel's configured heartbeat to the OpenBridge instrument: the high channel's 2 is
 * dropped, while the low channel's 30 goes through.
 */
package com.quarinex.kidim;

import android.content.Context;

import com.quarinex.kidim.base.bridge.open.OpenBridge;
import com.quarinex.kidim.base.config.submodule.SocketConfig;
import com.quarinex.kidsocket.core.codec.SocketPacketCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.channel.HighPriorityChannel;
import app.channel.LowPriorityChannel;
import app.config3.ConfigHolder;
import app.config3.ConfigProvider;
import app.heartbeat.HeartBeatHelper;
import imcore.ChatManager;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import message.SocketPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the chat connection rests on: the socket packet wire format and the heartbeat per channel. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Removes the recording instrument after each test, so a later test in the same process does
     * not record into its list.
     */
    @After
    public void tearDown() {
        OpenBridge.install(null);
    }

    @Test
    public void packetCodecGivesBackTheSamePacketOnceItHasFullyArrived() {
        // Every header field gets a distinct value, so a swapped or dropped field on the round
        // trip shows up as a failed equality; the body holds non-ASCII text, so its encoding is
        // exercised too.
        SocketPacket packet = new SocketPacket(SocketPacketCodec.TYPE_BUSINESS);
        packet.setTag((short) 7);
        packet.setStandby1(3);
        packet.setStandby2(4);
        packet.setVersion(SocketPacketCodec.VERSION);
        packet.setDataMessage("{\"busType\":\"chat_msg\",\"text\":\"草莓\"}");
        ByteBuf buf = Unpooled.buffer();
        SocketPacketCodec.write(packet, buf);
        // The copy lacks the last three bytes, so the frame is incomplete: read must return null
        // and leave readerIndex at 0, so the same bytes can be read again once the rest arrives.
        ByteBuf half = buf.copy(0, buf.readableBytes() - 3);
        assertNull(SocketPacketCodec.read(half));
        assertEquals(0, half.readerIndex());
        // The full buffer decodes to one packet and is consumed to its end, which the check for
        // zero readable bytes confirms.
        SocketPacket back = SocketPacketCodec.read(buf);
        assertEquals(packet.getTag(), back.getTag());
        assertEquals(packet.getType(), back.getType());
        assertEquals(3, back.getStandby1());
        assertEquals(4, back.getStandby2());
        assertEquals(packet.getVersion(), back.getVersion());
        assertEquals(packet.getDataMessage(), back.getDataMessage());
        assertEquals(0, buf.readableBytes());
    }

    @Test
    public void heartbeatOfAChannelIsAppliedOnlyFromThreeSeconds() {
        SocketConfig socket = new SocketConfig();
        socket.setSocketHeartBeatHighTimeInterval("2");
        socket.setSocketHeartBeatLowTimeInterval("30");
        final ConfigHolder holder = new ConfigHolder();
        holder.setData(new ConfigHolder.ConfigData());
        holder.getData().setSocketConfig(socket);
        // ChatManager gets its config through this provider, so the holder built above is what the
        // chat code reads; refresh has nothing to do, since the config never changes.
        ChatManager.getInstance().init(RuntimeEnvironment.getApplication(), null, "fresh", new ConfigProvider() {
            @Override
            public ConfigHolder getConfig(Context context) {
                return holder;
            }

            @Override
            public void refresh() {
            }
        });
        final List<Integer> applied = new ArrayList<>();
        // Records each interval handed to the bridge in place of a real heartbeat; getKidApp is
        // not used here and returns null.
        OpenBridge.install(new OpenBridge.Instrument() {
            @Override
            public void setHeartBeatInterval(int seconds) {
                applied.add(seconds);
            }

            @Override
            public OpenBridge.KidApp getKidApp() {
                return null;
            }
        });
        // High is applied before low, yet the list holds only [30]: the high channel's 2 never
        // reached the instrument, while the low channel's 30 did.
        HeartBeatHelper.applyHeartBeat(HighPriorityChannel.INSTANCE);
        HeartBeatHelper.applyHeartBeat(LowPriorityChannel.INSTANCE);
        assertEquals("[30]", applied.toString());
    }
}
