/*
 * Resolves "$n" placeholders against a call's argument values and gathers the events registered
 * under a name in EventRegistry.eventMap. formatAll passes each template through formatParam.
 * getEvents returns valid events, plus invalid ones that can borrow missing IDs from the first
 * valid event.
 */
package util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tracking.EventInfo;

import com.quarinex.monitor.statistics.core.EventRegistry;

public class ParamUtils {

    /**
     * Returns null, not an empty array, for null or empty input; the output keeps the input order.
     */
    public static String[] formatAll(String[] origins, Object[] values) {
        if (origins != null && origins.length != 0) {
            String[] ret = new String[origins.length];
            int index = 0;
            for (String origin : origins) {
                ret[index] = formatParam(origin, values);
                index++;
            }
            return ret;
        }
        return null;
    }

    /**
     * e.g. "abc" is returned unchanged; "$2" with values {"a", 7} gives "7"; "$3" with those
     * values gives "" and a log line.
     */
    public static String formatParam(String src, Object[] values) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (!src.startsWith(MonitorConstants.DOLLAR)) {
            return src;
        }
        // "$n" stands for the n-th value (1-based)
        String indexStr = src.replace(MonitorConstants.DOLLAR, "");
        if (TextUtils.isDigitsOnly(indexStr)) {
            try {
                int index = Integer.parseInt(indexStr);
                // Indexes are 1-based, so 0 is rejected like an out-of-range index.
                if (values == null || index > values.length || index <= 0) {
                    MonitorLogger.logDebug("Parameters length=" + (values == null ? 0 : values.length) + "; index="
                            + index + " \n" + src);
                    return "";
                }
                Object object = values[index - 1];
                return object == null ? "" : String.valueOf(object);
            } catch (Exception ignored) {
            }
        }
        MonitorLogger.logDebug("Parameters must be integer ! \n" + src);
        return "";
    }

    /**
     * Fills empty IDs on the stored EventInfo objects themselves, so the registry's entries change
     * too.
     */
    public static List<EventInfo> getEvents(String name) {
        List<EventInfo> list = new ArrayList<>();
        Map<String, List<EventInfo>> map = EventRegistry.eventMap;
        if (map == null) {
            return list;
        }
        List<EventInfo> infos = map.get(name);
        if (infos != null && infos.size() != 0) {
            // The first valid event becomes the donor of missing IDs for invalid ones.
            EventInfo temp = null;
            for (EventInfo info : infos) {
                if (info.isValidEvent()) {
                    temp = info;
                    break;
                }
            }
            for (EventInfo info : infos) {
                if (info.isValidEvent()) {
                    list.add(info);
                    continue;
                }
                // With no valid event to borrow from, invalid events are logged and left out.
                if (temp == null) {
                    MonitorLogger.logDebug("Illegal data : \n" + info.toString());
                    continue;
                }
                // Only empty fields are filled, so existing IDs are kept.
                if (TextUtils.isEmpty(info.getPageLevelId())) {
                    info.setPageLevelId(temp.getPageLevelId());
                }
                if (TextUtils.isEmpty(info.getBusinessId())) {
                    info.setBusinessId(temp.getBusinessId());
                }
                list.add(info);
            }
        }
        return list;
    }
}
