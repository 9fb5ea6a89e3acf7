package com.quarinex.kidim.base.config.submodule;

/**
 * Display of one message type.
 */
public class MessageConfig {
}
