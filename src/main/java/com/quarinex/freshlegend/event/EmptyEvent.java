package com.quarinex.freshlegend.event;

/**
 * Event without data (posted when the login flow ends without a result).
 */
public class EmptyEvent {
}
