package com.quarinex.kidsoder.ui.order.model;

/**
 * A response the order callbacks can pre-check: success flag and error code.
 */
public interface IBaseRespBean extends com.quarinex.freshlegend.model.base.IBaseRespBean {
}
