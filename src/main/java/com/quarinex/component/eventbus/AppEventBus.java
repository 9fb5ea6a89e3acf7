package com.quarinex.component.eventbus;

/**
 * Another name for {@link EventBus}: same bus, same static register/unregister/post calls.
 */
public class AppEventBus extends EventBus {
}
