/*
 * Describes one freight detail as an int type, a description text and a list of goods entries,
 * each with a long price, a SKU id and a URL, all read and written with no checks.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;


public class FreightDetailBean implements FLProguardBean{

    private int Type;
    private String FDesc;
    private List<GoodsInfoBean> GoodsInfo;

    public String getFDesc() {
        return FDesc;
    }

    public void setFDesc(String FDesc) {
        this.FDesc = FDesc;
    }

    public int getType() {
        return Type;
    }

    /**
     * The parameter is the lowercase type, so the capitalised field Type is assigned without this.
     */
    public void setType(int type) {
        Type = type;
    }

    public List<GoodsInfoBean> getGoodsInfo() {
        return GoodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoBean> GoodsInfo) {
        this.GoodsInfo = GoodsInfo;
    }

    /**
     * Non-static inner class: creating a GoodsInfoBean needs an enclosing FreightDetailBean
     * instance, and each one keeps a reference to it.
     */
    public class GoodsInfoBean implements FLProguardBean{

        private long Price;
        private String Skuid;
        private String Url;

        public long getPrice() {
            return Price;
        }

        public void setPrice(long Price) {
            this.Price = Price;
        }

        public String getSkuid() {
            return Skuid;
        }

        public void setSkuid(String Skuid) {
            this.Skuid = Skuid;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
