package com.quarinex.kidim.base.config.submodule;

/**
 * Toast texts.
 */
public class TosatConfig {
}
