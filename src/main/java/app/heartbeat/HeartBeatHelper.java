/*
 * Picks the socket heartbeat interval that matches a channel's priority class from the socket
 * config and passes it to the instrument held by the open bridge delegate. If the channel, the
 * config, a usable value, the delegate or the instrument is missing, the call stops silently and
 * nothing is changed.
 */
package app.heartbeat;

import android.text.TextUtils;

import app.channel.HighPriorityChannel;
import app.channel.LowPriorityChannel;
import app.channel.NormalPriorityChannel;
import app.config3.AppConfigs;
import com.quarinex.kidim.base.bridge.open.OpenBridge;
import com.quarinex.kidim.base.config.submodule.SocketConfig;

public class HeartBeatHelper {

    /**
     * 按照通道优先级，设置对应配置中的心跳间隔（小于3时不设置）
     * @param channel which limit channel wants to apply heart beat
     */
    public static void applyHeartBeat(Object channel) {
        if (channel == null) {
            return;
        }
        SocketConfig socketConfig = AppConfigs.getSocketConfig();
        if (socketConfig == null) {
            return;
        }
        String timeout = "";
        if (channel instanceof HighPriorityChannel) {
            timeout = socketConfig.getSocketHeartBeatHighTimeInterval();
        } else if (channel instanceof NormalPriorityChannel) {
            timeout = socketConfig.getSocketHeartBeatNormalTimeInterval();
        } else if (channel instanceof LowPriorityChannel) {
            timeout = socketConfig.getSocketHeartBeatLowTimeInterval();
        }
        if (TextUtils.isEmpty(timeout)) {
            return;
        }
        // Text that is not all digits, such as "-5" or "4s", fails isDigitsOnly and stays 0, so
        // the check below drops it instead of throwing.
        int realValue = 0;
        if (TextUtils.isDigitsOnly(timeout)) {
            realValue = Integer.parseInt(timeout);
        }
        // Values under 3 are ignored: "2" leaves the current interval unchanged, while "5" sets it
        // to 5.
        if (realValue < 3) {
            return;
        }
        if (OpenBridge.delegate == null) {
            return;
        }
        if (OpenBridge.delegate.getInstrument() == null) {
            return;
        }
        OpenBridge.delegate.getInstrument().setHeartBeatInterval(realValue);
    }
}
