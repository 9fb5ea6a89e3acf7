/*
 * Plain data holder for a named group and its cities, each city reduced to a name, a code and a
 * store count, all kept as strings.
 */
package com.quarinex.freshlegend.ui.store.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * One group of the "cities with stores" list (getStoreCityList.do), e.g. one province, with its
 * cities; cached as JSON under "fl_city_list".
 */
public class FLStoreCityListModel implements FLProguardBean {
    private String name;
    /**
     * Null until set, so iterate only after a null check.
     */
    private List<CityBean> citys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CityBean> citys) {
        this.citys = citys;
    }

    public static class CityBean implements FLProguardBean {
        private String cityname;
        private String citycode;
        /**
         * Kept as a String, so any arithmetic or sorting by count needs parsing first, and parsing
         * can fail on non-numeric text.
         */
        private String storecount;

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getStorecount() {
            return storecount;
        }

        public void setStorecount(String storecount) {
            this.storecount = storecount;
        }
    }
}
