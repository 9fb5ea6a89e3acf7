package com.quarinex.kidsoder.ui.order.model;

/**
 * Marker of the order module's beans and callbacks (kept by the obfuscator).
 */
public interface FLProguardBean extends com.quarinex.freshlegend.model.base.FLProguardBean {
}
