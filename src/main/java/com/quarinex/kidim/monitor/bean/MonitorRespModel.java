package com.quarinex.kidim.monitor.bean;

/**
 * Reply of the monitor upload.
 */
public class MonitorRespModel {
}
