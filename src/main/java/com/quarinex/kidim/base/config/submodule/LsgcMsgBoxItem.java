package com.quarinex.kidim.base.config.submodule;

/**
 * An entry of the message box.
 */
public class LsgcMsgBoxItem {
}
