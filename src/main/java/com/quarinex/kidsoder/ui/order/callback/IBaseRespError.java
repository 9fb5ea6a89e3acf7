/*
 * Supplies the error code that triggers a redirect to login.
 */
package com.quarinex.kidsoder.ui.order.callback;

import com.quarinex.kidsoder.ui.order.model.FLProguardBean;

public interface IBaseRespError extends FLProguardBean {

    String getReLoginCode();
}
