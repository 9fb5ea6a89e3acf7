/*
 * Models pickup options as a three-level list: pickup locations, each with dates, each date with
 * time slots, plus two label strings. Selection at each level scans for the first entry whose IsCd
 * equals 1, falls back to the first entry, and returns null for a null or empty list.
 * getSelectAvailDeliveryLocal and canSelectPickTime work on the location chosen this way.
 * getSelectReceiveTime and getReceiveTimes instead use the first location whose Type equals 1, so
 * the two groups of methods can look at different locations. All nested types are Serializable, so
 * the whole tree serializes with the outer object.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description 自提模型
 */
public class StoreInfoBean implements Serializable {

    private String TimeLabel;
    private String PickLabel;
    private List<AvailDeliveryLocalBean> AvailDeliveryLocal;

    public String getTimeLabel() {
        return TimeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        TimeLabel = timeLabel;
    }

    public String getPickLabel() {
        return PickLabel;
    }

    public void setPickLabel(String pickLabel) {
        PickLabel = pickLabel;
    }


    public List<AvailDeliveryLocalBean> getAvailDeliveryLocal() {
        return AvailDeliveryLocal;
    }

    public void setAvailDeliveryLocal(List<AvailDeliveryLocalBean> availDeliveryLocal) {
        AvailDeliveryLocal = availDeliveryLocal;
    }

    /**
     * One pickup location. It also holds isLocalStore, which defaults to false, and lowercase
     * timeLabel and pickLabel that are separate from the outer class's TimeLabel and PickLabel.
     */
    public static class AvailDeliveryLocalBean implements Serializable {

        private String name;
        private String longitude;
        private String latitude;
        private String Address;
        private long PickId;
        private int IsCd;
        private int Type;
        private List<DeliveryTimeBean> DeliveryTimeV2;
        private String formatStartEndTime;

        private boolean isLocalStore = false;

        /**
         * Picks one of this location's dates by the same rule used for locations. IsCd values 0,
         * 1, 1 yield the second date, all zeros yield the first, and a null or empty list yields
         * null.
         */
        public DeliveryTimeBean getSelectDeliveryTime() {
            if (DeliveryTimeV2 != null && DeliveryTimeV2.size() > 0) {
                for (DeliveryTimeBean deliveryTimeBean : DeliveryTimeV2) {
                    if (deliveryTimeBean.getIsCd() == 1) {
                        return deliveryTimeBean;
                    }
                }
                return DeliveryTimeV2.get(0);
            }
            return null;
        }


        public String getFormatStartEndTime() {
            return formatStartEndTime;
        }

        public void setFormatStartEndTime(String formatStartEndTime) {
            this.formatStartEndTime = formatStartEndTime;
        }

        public boolean isLocalStore() {
            return isLocalStore;
        }

        public void setLocalStore(boolean localStore) {
            isLocalStore = localStore;
        }

        /**
         * These label fields are independent of the outer TimeLabel and PickLabel, so setting one
         * level does not update the other.
         */
        private String timeLabel;
        private String pickLabel;

        public String getTimeLabel() {
            return timeLabel;
        }

        public void setTimeLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }

        public String getPickLabel() {
            return pickLabel;
        }

        public void setPickLabel(String pickLabel) {
            this.pickLabel = pickLabel;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public int getIsCd() {
            return IsCd;
        }

        public void setIsCd(int isCd) {
            IsCd = isCd;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public long getPickId() {
            return PickId;
        }

        public void setPickId(long pickId) {
            PickId = pickId;
        }

        public List<DeliveryTimeBean> getDeliveryTimeV2() {
            return DeliveryTimeV2;
        }

        public void setDeliveryTimeV2(List<DeliveryTimeBean> deliveryTimeV2) {
            DeliveryTimeV2 = deliveryTimeV2;
        }


        public static class DeliveryTimeBean implements Serializable {

            private int IsCd;
            private String Date;
            private List<TimeBean> Time;

            public String getDate() {
                return Date;
            }

            public void setDate(String date) {
                Date = date;
            }

            public int getIsCd() {
                return IsCd;
            }

            public void setIsCd(int isCd) {
                IsCd = isCd;
            }

            public List<TimeBean> getTime() {
                return Time;
            }

            public void setTime(List<TimeBean> time) {
                Time = time;
            }

            /**
             * A single slot whose Start and End are strings; nothing here parses them or checks
             * their order.
             */
            public static class TimeBean implements Serializable {

                private int IsCd;
                private String Start;
                private String End;

                public int getIsCd() {
                    return IsCd;
                }

                public void setIsCd(int IsCd) {
                    this.IsCd = IsCd;
                }

                public String getStart() {
                    return Start;
                }

                public void setStart(String Start) {
                    this.Start = Start;
                }

                public String getEnd() {
                    return End;
                }

                public void setEnd(String End) {
                    this.End = End;
                }
            }
        }
    }


    /**
     * 获取选中自提点  如果没有选中取第一个
     */
    public AvailDeliveryLocalBean getSelectAvailDeliveryLocal() {
        // For example, locations with IsCd values 0, 0, 1 return the third; if none is 1 the first
        // is returned.
        if (AvailDeliveryLocal != null && AvailDeliveryLocal.size() > 0) {
            for (AvailDeliveryLocalBean availDeliveryLocalBean : AvailDeliveryLocal) {
                if (availDeliveryLocalBean.getIsCd() == 1) {
                    return availDeliveryLocalBean;
                }
            }
            return AvailDeliveryLocal.get(0);
        }
        return null;
    }


    /**
     * 判断地址下的延迟自提时间是否可选
     * (当时间列表集合有多个数据时为可选)
     */
    public boolean canSelectPickTime() {
        // True only when some date of the selected location has more than one time slot. Slot
        // counts 1, 1, 3 give true and counts 1, 1 give false. A missing location, a null date
        // list or null slot lists give false.
        boolean canSelectPickTime = false;
        // getSelectAvailDeliveryLocal is called up to three times and rescans the list each time.
        // The results agree only while AvailDeliveryLocal is not changed in between.
        if (getSelectAvailDeliveryLocal() != null) {
            if (getSelectAvailDeliveryLocal().getDeliveryTimeV2() != null) {
                for (AvailDeliveryLocalBean.DeliveryTimeBean deliveryTimeBean : getSelectAvailDeliveryLocal().getDeliveryTimeV2()) {
                    //数据列表中有多个时间选项时为可选
                    if (deliveryTimeBean.getTime() != null && deliveryTimeBean.getTime().size() > 1) {
                        canSelectPickTime = true;
                        break;
                    }
                }
            }
        }
        return canSelectPickTime;
    }

    /**
     * 获取延迟自提时间集合中选中的延迟自提时间
     * (取Type为1的自提点中isCd=1的时间, 没有则取第一个)
     */
    public AvailDeliveryLocalBean.DeliveryTimeBean getSelectReceiveTime() {
        // Uses the first location whose Type equals 1, not the location
        // getSelectAvailDeliveryLocal returns. The returned date can therefore belong to a
        // different location than the selected pickup point.
        AvailDeliveryLocalBean.DeliveryTimeBean deliveryTimeBean = null;
        if (AvailDeliveryLocal != null && AvailDeliveryLocal.size() > 0) {
            AvailDeliveryLocalBean availDeliveryLocalBean = null;
            for (AvailDeliveryLocalBean localBean : AvailDeliveryLocal) {
                if (localBean.getType() == 1) {
                    availDeliveryLocalBean = localBean;
                    break;
                }
            }
            // For example, dates with IsCd 0, 1 return the second date and all-zero dates return
            // the first. With no Type 1 location, or an empty date list, the result stays null.
            if (availDeliveryLocalBean != null && availDeliveryLocalBean.getDeliveryTimeV2() != null && availDeliveryLocalBean.getDeliveryTimeV2().size() != 0) {
                for (AvailDeliveryLocalBean.DeliveryTimeBean timeBean : availDeliveryLocalBean.getDeliveryTimeV2()) {
                    if (timeBean.getIsCd() == 1) {
                        deliveryTimeBean = timeBean;
                        break;
                    }
                }
                if (deliveryTimeBean == null) {
                    deliveryTimeBean = availDeliveryLocalBean.getDeliveryTimeV2().get(0);
                }
            }
        }
        return deliveryTimeBean;
    }


    //延迟自提时间
    public List<AvailDeliveryLocalBean.DeliveryTimeBean> getReceiveTimes() {
        // Returns the very list held by the first Type 1 location, so changing it alters that
        // location's dates. The result is null when no location has Type 1 or its list is null.
        List<AvailDeliveryLocalBean.DeliveryTimeBean> receiveTimes = null;
        if (AvailDeliveryLocal != null && AvailDeliveryLocal.size() > 0) {
            for (AvailDeliveryLocalBean localBean : AvailDeliveryLocal) {
                if (localBean.getType() == 1) {
                    receiveTimes = localBean.getDeliveryTimeV2();
                    break;
                }
            }
        }

        return receiveTimes;
    }

}
