/*
 * Marker interface with no members of its own, extending KidProguardBean; IBaseRespError and
 * FLRespBaseCallback implement it.
 */
package com.quarinex.freshlegend.model.base;

import com.quarinex.component.base.KidProguardBean;

public interface FLProguardBean extends KidProguardBean {

}
