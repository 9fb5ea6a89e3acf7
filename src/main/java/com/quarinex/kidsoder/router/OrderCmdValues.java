/*
 * Resolves a command string to an activity class. The constructor fills activityMap with the four
 * CmdKey constants, and kwFindValueByCmd looks the string up there.
 */
package com.quarinex.kidsoder.router;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kidsoder.ui.order.activity.FLOrderActivity;
import com.quarinex.kidsoder.ui.order.activity.FLOrderDetailActivity;
import com.quarinex.kidsoder.ui.order.activity.FLReasonListActivity;
import com.quarinex.kidsoder.ui.order.activity.FLWaitEvaluteActivity;

import java.util.HashMap;

public class OrderCmdValues implements IKWCmdValue {
    @Override
    public Class<?> kwFindValueByCmd(String s) {
        // Any string that was never registered, null included, gets null back.
        return activityMap.get(s);
    }

    public static class CmdKey {
        /**
         * 订单主页
         */
        public static final String CMD_ORDER_MAIN = "kworderlist";

        /**
         * 原因选择
         */
        public static final String CMD_REASON_SELECT = "cmd_reason_select";

        public static final String CMD_ORDER_DETAIL = "kworderdetail";
        /**
         * 待评价列表
         */
        public static final String CMD_WAIT_EVALUTE = "sxjudgelist";

    }

    /**
     * Filled once by the constructor. A new route needs both a CmdKey constant and a matching put
     * in registerCmd.
     */
    private HashMap<String, Class<?>> activityMap = new HashMap<>();

    public OrderCmdValues() {
        registerCmd();
    }

    private void registerCmd() {
        activityMap.put(CmdKey.CMD_ORDER_MAIN, FLOrderActivity.class);
        activityMap.put(CmdKey.CMD_REASON_SELECT, FLReasonListActivity.class);
        activityMap.put(CmdKey.CMD_ORDER_DETAIL, FLOrderDetailActivity.class);
        activityMap.put(CmdKey.CMD_WAIT_EVALUTE, FLWaitEvaluteActivity.class);

    }
}
