/*
 * Wraps the pick-up choice so it is sent under the serviceList key. ServiceListBean pairs the
 * site's long id with the slot string. deliveryId defaults to 0 and deliveryTime to null until
 * they are set.
 */
package com.quarinex.freshlegend.order.order.ui.model.request;

import com.quarinex.freshlegend.model.base.FLProguardBean;

/**
 * The "serviceList" parameter of the checkout: the chosen pick-up site and the time slot
 * ("startSeconds_endSeconds").
 */
public class OrderPickRequest implements FLProguardBean {
    private ServiceListBean serviceList;

    public ServiceListBean getServiceList() {
        return serviceList;
    }

    public void setServiceList(ServiceListBean serviceList) {
        this.serviceList = serviceList;
    }

    public static class ServiceListBean implements FLProguardBean {
        private long deliveryId;
        /**
         * Built by joining the two second values with an underscore: a slot from 36000 to 39600
         * gives "36000_39600". No format check is done here.
         */
        private String deliveryTime;

        public long getDeliveryId() {
            return deliveryId;
        }

        public void setDeliveryId(long deliveryId) {
            this.deliveryId = deliveryId;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }
}
