/*
 * Integer codes for download states, read from DownloadInfo.getState() and matched in
 * DialogForUpdate's switch.
 */
package com.quarinex.freshlegend.update.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class DownloadState implements FLProguardBean {

    public static final int DOWN_UPDATE_PROGRESS = 1;
    public static final int DOWN_SUCCESS = 2;
    public static final int DOWN_FAILED = 3;
    public static final int DOWN_CANCEL = 4;

}
