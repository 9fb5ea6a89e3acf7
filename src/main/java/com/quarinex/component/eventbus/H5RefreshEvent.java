package com.quarinex.component.eventbus;

/**
 * Tells open pages to reload their H5 content.
 */
public class H5RefreshEvent {
}
