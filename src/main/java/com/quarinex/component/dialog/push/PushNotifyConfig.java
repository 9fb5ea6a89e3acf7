package com.quarinex.component.dialog.push;

/**
 * What the notification prompt says; the default asks to turn notifications on to hear about the
 * order.
 */
public class PushNotifyConfig {
}
