package com.quarinex.appcashier.eventbus;

/**
 * The red packet dialog closed: the pay success page shows the red packet entry.
 */
public class PayPacketEvent {
}
