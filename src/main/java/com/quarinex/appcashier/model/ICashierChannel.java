/*
 * Two int channel constants, 1 and 2, inherited by any implementer.
 */
package com.quarinex.appcashier.model;

import base.Model;

/**
 *  收银台channel信息
 */
public interface ICashierChannel extends Model {

    int HZW_MALL = 1;
    int HZW_STUDYPLUS = 2;
}
