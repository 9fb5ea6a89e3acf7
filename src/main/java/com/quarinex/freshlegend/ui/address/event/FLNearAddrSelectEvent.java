/*
 * Carries a chosen FLNearAddressModel together with an int recording where the choice came from,
 * meant to be one of the FROM_ constants. The origin can be changed after construction through
 * setType, while the address model is fixed once set.
 */
package com.quarinex.freshlegend.ui.address.event;

import com.quarinex.freshlegend.event.FLEvent;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;

/**
 * 从候选地址列表获取选择的地址
 *
 */
public class FLNearAddrSelectEvent extends FLEvent {

    /**
     * 选择地址的地址为地图选择的地址
     */
    public static final int FROM_MAP_SELECT = 0;

    /**
     * 选择的地址为地址搜索得出的结果
     */
    public static final int FROM_ADDRESS_SEARCH = 1;

    private FLNearAddressModel flNearAddressModel;
    private int type;

    /**
     * When the caller gives no origin, it defaults to FROM_MAP_SELECT (0).
     */
    public FLNearAddrSelectEvent(int eventid, FLNearAddressModel flNearAddressModel) {
        this(eventid, flNearAddressModel, FROM_MAP_SELECT);
    }

    /**
     * The type is stored as given, with no check that it matches either FROM_ constant.
     */
    public FLNearAddrSelectEvent(int eventid, FLNearAddressModel flNearAddressModel, int type) {
        super(eventid);
        this.flNearAddressModel = flNearAddressModel;
        this.type = type;
    }

    public FLNearAddressModel getFlNearAddressModel() {
        return flNearAddressModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
