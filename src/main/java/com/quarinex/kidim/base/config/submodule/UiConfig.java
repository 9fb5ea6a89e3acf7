package com.quarinex.kidim.base.config.submodule;

/**
 * Colours and sizes of the chat screens.
 */
public class UiConfig {
}
