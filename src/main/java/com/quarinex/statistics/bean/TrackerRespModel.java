package com.quarinex.statistics.bean;

/**
 * The collector's answer to a batch upload. The services only need the call to succeed; a failed
 * call keeps the batch for the next upload.
 */
public class TrackerRespModel {
}
