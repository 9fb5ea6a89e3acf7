/*
 * Static entry points that turn call-site details into ExecutionRecords. Each method wraps the
 * call's receiver, names, arguments, types and line number in a MethodInfo. It then attaches an
 * EventInfo or ExceptionInfo, tags the record with an event type and hands it to LoadingView. The
 * four statistics methods differ only in the type they set and use dispatchStatistics. The two
 * remote methods use dispatchRemote instead and carry no EventInfo.
 */
package com.quarinex.monitor;

import dispatch.LoadingView;

import app.tracking.EventInfo;
import app.tracking.ExceptionInfo;
import app.tracking.ExecutionRecord;
import app.tracking.MethodInfo;

// Record types: 1 page enter, 2 page exit, 3 method event, 4 view click
public class Monitor {

    /**
     * Type 3 record; in EventDispatcher's dynamic mode it matches a configured method event by
     * method name, and both monitor interfaces report it through their click callback.
     */
    public static void onMonitorMethod(Object self, String superName, String className, String methodName, boolean isStatic,
                                       Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber,
                                       String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        methodInfo.setEventInfo(eventInfo);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 3;
        record.methodInfo = methodInfo;
        LoadingView.dispatchStatistics(record);
    }

    /**
     * Type 4 record; in dynamic mode it is matched by the resource name of the clicked View, which
     * must be the only argument in params.
     */
    public static void onMonitorClick(Object self, String superName, String className, String methodName, boolean isStatic,
                                      Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber,
                                      String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        methodInfo.setEventInfo(eventInfo);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 4;
        record.methodInfo = methodInfo;
        LoadingView.dispatchStatistics(record);
    }

    /**
     * Type 1 record; in dynamic mode it takes the first configured event for the class that has no
     * page method name.
     */
    public static void onMonitorEnter(Object self, String superName, String className, String methodName, boolean isStatic,
                                      Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber,
                                      String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        methodInfo.setEventInfo(eventInfo);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 1;
        record.methodInfo = methodInfo;
        LoadingView.dispatchStatistics(record);
    }

    /**
     * Type 2 record, matched in dynamic mode the same way as page enter but reported through the
     * exit callback.
     */
    public static void onMonitorExit(Object self, String superName, String className, String methodName, boolean isStatic,
                                     Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber,
                                     String pageLevelId, String eventId, String businessId, String[] paramsKey, String[] paramsValue, String[] rawParams) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        EventInfo eventInfo = new EventInfo(pageLevelId, eventId, businessId, paramsKey, paramsValue, rawParams);
        methodInfo.setEventInfo(eventInfo);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 2;
        record.methodInfo = methodInfo;
        LoadingView.dispatchStatistics(record);
    }

    /**
     * Tags the record as type 2 and attaches an ExceptionInfo with the throwable, message and line
     * number, but no EventInfo.
     */
    public static void onMonitorRemoteException(Object self, String superName, String className, String methodName, boolean isStatic,
                                    Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber, Throwable e, String message, int lineNumber) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        ExceptionInfo exceptionInfo = new ExceptionInfo(e, message, lineNumber);
        methodInfo.setExceptionInfo(exceptionInfo);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 2;
        record.methodInfo = methodInfo;
        LoadingView.dispatchRemote(record);
    }

    /**
     * Carries only the method details, with type 1 and no EventInfo, and goes to dispatchRemote.
     */
    public static void onMonitorRemoteMethod(Object self, String superName, String className, String methodName, boolean isStatic,
                                      Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber) {
        MethodInfo methodInfo = new MethodInfo(self, superName, className, methodName, isStatic, params, paramsClassTypes, returnType, methodLineNumber);
        ExecutionRecord record = new ExecutionRecord();
        record.eventType = 1;
        record.methodInfo = methodInfo;
        LoadingView.dispatchRemote(record);
    }
}
