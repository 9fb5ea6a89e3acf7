package com.quarinex.kidim.base.config.submodule;

/**
 * In-app notification view.
 */
public class NotificationViewConfig {
}
