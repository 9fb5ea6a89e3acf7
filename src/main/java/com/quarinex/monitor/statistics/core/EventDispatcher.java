/*
 * Routes ExecutionRecords to the configured IAopMonitor or AopMonitorV2. dispatch checks readiness
 * and the class name. In static mode it keeps the record's own EventInfo if that is valid. In
 * dynamic mode it looks up the events configured for the class through ParamUtils, picks one by
 * event type and rebuilds the parameter values. Either way the result is posted to a main-looper
 * Handler as a Message whose what is the event type. The handler checks readiness again and calls
 * AopMonitorV2 if present, otherwise IAopMonitor. All settings come from KWMonitorClient.config,
 * which must be set by init first.
 */
package com.quarinex.monitor.statistics.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.monitor.KWMonitorClient;
import com.quarinex.monitor.KWMonitorConfig;
import com.quarinex.monitor.statistics.AopMonitorV2;
import com.quarinex.monitor.statistics.IAopMonitor;

import java.util.List;

import app.tracking.EventInfo;
import app.tracking.ExecutionRecord;
import app.tracking.MethodInfo;
import util.MonitorLogger;
import util.ParamUtils;

// Event types: 1 page enter, 2 page exit, 3 method event, 4 view click
public class EventDispatcher {
    /**
     * Bound to the main looper, so monitor callbacks run on the main thread whatever thread called
     * dispatch; readiness is checked again when the message is handled.
     */
    static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isDispatchReady()) {
                return;
            }
            MethodInfo methodInfo = (MethodInfo) msg.obj;
            if (methodInfo == null || methodInfo.getEventInfo() == null) {
                return;
            }
            // AopMonitorV2 takes precedence: when both monitors are configured, the IAopMonitor is
            // never called.
            if (KWMonitorClient.config.getAopMonitorV2() != null) {
                notifyAopMonitorV2(methodInfo, msg.what);
            } else if (KWMonitorClient.config.getAopMonitor() != null) {
                notifyAopMonitor(methodInfo, msg.what);
            }
        }
    };

    /**
     * The original interface gets only the first parameter value as a string, so values ["7","9"]
     * give "7" and null or empty values give "". Types 3 and 4 both go to onClickEvent, and any
     * other type is dropped silently.
     */
    private static void notifyAopMonitor(MethodInfo methodInfo, int eventType) {
        IAopMonitor aopMonitor = KWMonitorClient.config.getAopMonitor();
        EventInfo eventInfo = methodInfo.getEventInfo();
        String eventData = "";
        if (eventInfo.getParamsValue() != null && eventInfo.getParamsValue().length > 0) {
            eventData = eventInfo.getParamsValue()[0];
        }
        switch (eventType) {
            case 1:
                aopMonitor.onPageEnterEvent(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventData);
                MonitorLogger.logInfo("Monitor Enter Event : " + methodInfo.toString());
                break;
            case 2:
                aopMonitor.onPageExitEvent(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventData);
                MonitorLogger.logInfo("Monitor Exit Event : " + methodInfo.toString());
                break;
            case 3:
            case 4:
                aopMonitor.onClickEvent(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventData);
                MonitorLogger.logInfo("Monitor Click Event : " + methodInfo.toString());
                break;
        }
    }

    /**
     * Passes the full parameter map from getParams instead of a single value; the switch matches
     * the type mapping of notifyAopMonitor.
     */
    private static void notifyAopMonitorV2(MethodInfo methodInfo, int eventType) {
        AopMonitorV2 aopMonitor = KWMonitorClient.config.getAopMonitorV2();
        EventInfo eventInfo = methodInfo.getEventInfo();
        switch (eventType) {
            case 1:
                aopMonitor.onPageEnter(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventInfo.getParams());
                MonitorLogger.logInfo("Monitor Enter Event : " + methodInfo.toString());
                break;
            case 2:
                aopMonitor.onPageExit(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventInfo.getParams());
                MonitorLogger.logInfo("Monitor Exit Event : " + methodInfo.toString());
                break;
            case 3:
            case 4:
                aopMonitor.onClick(eventInfo.getBusinessId(), eventInfo.getPageLevelId(), eventInfo.getEventId(), eventInfo.getParams());
                MonitorLogger.logInfo("Monitor Click Event : " + methodInfo.toString());
                break;
        }
    }

    /**
     * Ready only when config is set, statistics are enabled and at least one monitor
     * implementation is present; a missing config or monitor is logged at debug level.
     */
    private static boolean isDispatchReady() {
        if (KWMonitorClient.config == null) {
            MonitorLogger.logDebug("KWMonitorConfig not initialized!");
            return false;
        }

        if (!KWMonitorClient.config.isEnableStatistics()) {
            return false;
        }

        if (KWMonitorClient.config.getAopMonitor() == null
                && KWMonitorClient.config.getAopMonitorV2() == null) {
            MonitorLogger.logDebug("Implementation class for IAopMonitor not found!");
            return false;
        }
        return true;
    }

    /**
     * Records without MethodInfo are dropped before the readiness check, and records with an empty
     * class name are logged and dropped, because dynamic lookup is keyed by class name.
     */
    public static void dispatch(ExecutionRecord record) {
        if (record.methodInfo == null) {
            return;
        }
        if (!isDispatchReady()) {
            return;
        }
        MethodInfo methodInfo = record.methodInfo;
        if (TextUtils.isEmpty(methodInfo.getClassName())) {
            MonitorLogger.logDebug("PageClassName cannot be empty ! \n" + methodInfo.toString());
            return;
        }
        KWMonitorConfig config = KWMonitorClient.config;
        dispatchWithMode(methodInfo, record.eventType, config.isDynamics());
    }

    /**
     * Drops records that have no EventInfo in either mode, so records without one, such as those
     * built by Monitor.onMonitorRemoteMethod, are never posted.
     */
    private static void dispatchWithMode(MethodInfo methodInfo, int eventType, boolean dynamics) {
        if (methodInfo.getEventInfo() == null) {
            return;
        }
        if (dynamics) {
            enqueueRemoteEvent(eventType, methodInfo);
        } else {
            enqueueEvent(eventType, methodInfo);
        }
    }

    /**
     * Static mode: the event must pass isValidEvent. The EventInfo is then rebuilt with the
     * five-argument constructor, without raw params, and replaces the one on the MethodInfo before
     * posting.
     */
    private static void enqueueEvent(int eventType, MethodInfo methodInfo) {
        EventInfo eventInfo = methodInfo.getEventInfo();
        if (eventInfo == null) {
            return;
        }
        if (!eventInfo.isValidEvent()) {
            return;
        }
        EventInfo validEventInfo = new EventInfo(eventInfo.getPageLevelId(),
                eventInfo.getEventId(), eventInfo.getBusinessId(), eventInfo.getParamsKey(), eventInfo.getParamsValue());
        methodInfo.setEventInfo(validEventInfo);
        handler.sendMessage(buildMessage(eventType, methodInfo));
    }

    /**
     * Dynamic mode: candidate events come from the class name. Page enter and exit, method and
     * view events each use their own finder, and an unknown type or a lack of match drops the
     * record.
     */
    private static void enqueueRemoteEvent(int eventType, MethodInfo methodInfo) {
        List<EventInfo> events = ParamUtils.getEvents(methodInfo.getClassName());
        if (events.size() == 0) {
            return;
        }
        EventInfo eventInfo = null;
        switch (eventType) {
            case 1:
            case 2:
                eventInfo = findPageEvent(methodInfo, events);
                break;
            case 3:
                eventInfo = findMethodEvent(methodInfo, events);
                break;
            case 4:
                eventInfo = findViewEvent(methodInfo, events);
                break;
        }
        if (eventInfo == null) {
            return;
        }

        String[] params = null;

        EventInfo rawEvent = methodInfo.getEventInfo();

        // Without instrumented raw names, all configured values are formatted against the actual
        // arguments. If the configured event has no raw params while the instrumented one does,
        // params stays null and the rebuilt EventInfo carries null values.
        if (rawEvent == null || rawEvent.getRawParams().length == 0) {
            params = ParamUtils.formatAll(eventInfo.getParamsValue(), methodInfo.getParams());
        } else {
            if (eventInfo.getRawParams() != null && eventInfo.getRawParams().length > 0) {
                params = new String[eventInfo.getRawParams().length];
                int index = 0;
                String[] rawParams = rawEvent.getRawParams();
                int rawParamsLength = rawParams.length;

                // Each configured raw param name takes the value at the same index in the
                // instrumented values. Example: configured ["uid"], instrumented raw ["id","uid"]
                // and values ["7","9"] give "9". Unmatched names fall back to formatParam, which
                // receives the actual method arguments.
                for (String parameter : eventInfo.getRawParams()) {
                    String value = null;
                    for (int i = 0; i < rawParamsLength; i++) {
                        if (TextUtils.equals(parameter, rawParams[i])) {
                            // The catch covers a values array shorter than the raw names, or a
                            // null one; with no break, the search goes on to later matching names.
                            try {
                                value = rawEvent.getParamsValue()[i];
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    params[index] = value == null ?
                            ParamUtils.formatParam(parameter, methodInfo.getParams()) : value;
                    index++;
                }
            }
        }
        // The rebuilt event keeps the configured page, event and business ids and keys, but uses
        // the computed values in place of the instrumented ones.
        EventInfo remoteEvent = new EventInfo(eventInfo.getPageLevelId(),
                eventInfo.getEventId(), eventInfo.getBusinessId(), eventInfo.getParamsKey(), params);
        methodInfo.setEventInfo(remoteEvent);
        handler.sendMessage(buildMessage(eventType, methodInfo));
    }

    /**
     * Returns the first method-type event whose resource name equals the method name exactly, or
     * null; the list order decides between duplicates.
     */
    private static EventInfo findMethodEvent(MethodInfo methodInfo, List<EventInfo> events) {
        EventInfo eventInfo = null;
        for (EventInfo event : events) {
            if (event.isMethod()) {
                if (!TextUtils.isEmpty(event.getResourceName())) {
                    if (event.getResourceName().equals(methodInfo.getMethodName())) {
                        eventInfo = event;
                        break;
                    }
                }
            }
        }
        return eventInfo;
    }

    /**
     * Matches only when the method has exactly one argument and it is a View with a positive id.
     * The id is resolved to its resource entry name and compared with the resource name of
     * view-type events. A failed lookup is logged and yields null.
     */
    private static EventInfo findViewEvent(MethodInfo methodInfo, List<EventInfo> events) {
        Object[] params = methodInfo.getParams();
        if (params == null || params.length != 1) {
            return null;
        }
        if (params[0] instanceof View) {
            View view = (View) params[0];
            int viewId = view.getId();
            if (viewId <= 0) {
                return null;
            }
            String idName = null;
            try {
                idName = view.getContext().getResources().getResourceEntryName(viewId);
            } catch (Exception e) {
                MonitorLogger.logDebug(e.getMessage() + "\n" + methodInfo.toString());
            }
            if (TextUtils.isEmpty(idName)) {
                return null;
            }
            EventInfo eventInfo = null;
            for (EventInfo event : events) {
                if (event.isViewId()) {
                    if (!TextUtils.isEmpty(event.getResourceName())) {
                        if (event.getResourceName().equals(idName)) {
                            eventInfo = event;
                            break;
                        }
                    }
                }
            }
            return eventInfo;
        } else {
            return null;
        }
    }

    /**
     * Ignores the MethodInfo: page enter and exit both take the first event whose page method name
     * is empty.
     */
    private static EventInfo findPageEvent(MethodInfo methodInfo, List<EventInfo> events) {
        EventInfo eventInfo = null;
        for (EventInfo event : events) {
            if (TextUtils.isEmpty(event.getPageMethodName())) {
                eventInfo = event;
                break;
            }
        }
        return eventInfo;
    }

    /**
     * what carries the event type that handleMessage passes to the notify methods, and obj carries
     * the MethodInfo it casts back.
     */
    private static Message buildMessage(int eventType, MethodInfo methodInfo) {
        Message message = new Message();
        message.what = eventType;
        message.obj = methodInfo;
        return message;
    }
}
