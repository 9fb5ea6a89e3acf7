package com.quarinex.kidim.base.config.submodule;

/**
 * Message state display.
 */
public class MessageStatusConfig {
}
