/*
 * Empty event type with no fields, marked only by FLProguardBean.
 */
package com.quarinex.freshlegend.ui.store.event;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class FLStoreSelectedEvent implements FLProguardBean {
}
