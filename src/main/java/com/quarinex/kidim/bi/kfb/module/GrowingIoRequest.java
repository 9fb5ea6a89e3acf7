package com.quarinex.kidim.bi.kfb.module;

/**
 * Chat statistics event.
 */
public class GrowingIoRequest {
}
