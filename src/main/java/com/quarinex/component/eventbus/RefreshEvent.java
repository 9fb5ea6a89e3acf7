package com.quarinex.component.eventbus;

/**
 * Tells open pages to reload.
 */
public class RefreshEvent {
}
