package com.quarinex.kidim.base.config.submodule;

/**
 * Top bar of the chat screen.
 */
public class ChatTopConfig {
}
