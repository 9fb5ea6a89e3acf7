/*
 * A response wrapper whose data holds pList, a list of RegionPoi entries. Each entry has an
 * address, a name and two coordinate strings, poiX and poiY.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.RespModel;

import java.util.List;

public class RegionAssBean extends RespModel {

    private RegionData data;

    public RegionData getData() {
        return data;
    }

    public void setData(RegionData data) {
        this.data = data;
    }

    public static class RegionData {
        /**
         * The accessors are getPList and setPList with a capital P, while the field is pList.
         */
        private List<RegionPoi> pList;

        public List<RegionPoi> getPList() {
            return pList;
        }

        public void setPList(List<RegionPoi> pList) {
            this.pList = pList;
        }

        public static class RegionPoi {
            /**
             * Spelled adress in both the field and its accessors, so callers must use getAdress
             * and setAdress.
             */
            private String adress;
            /**
             * Both coordinates are strings, so callers must convert them before any numeric use.
             */
            private String poiX;
            private String poiY;
            private String name;

            public String getAdress() {
                return adress;
            }

            public void setAdress(String adress) {
                this.adress = adress;
            }

            public String getPoiX() {
                return poiX;
            }

            public void setPoiX(String poiX) {
                this.poiX = poiX;
            }

            public String getPoiY() {
                return poiY;
            }

            public void setPoiY(String poiY) {
                this.poiY = poiY;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
