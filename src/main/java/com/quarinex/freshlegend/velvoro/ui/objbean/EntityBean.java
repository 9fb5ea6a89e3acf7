/*
 * Mutable top-level holder that groups BlockBean and PmAcBean lists with totals; the nesting
 * continues from BlockBean to ItemBean to CBindBean. Discount and Pay are stored raw and divided
 * by 100 when read, while Price is returned as stored.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class EntityBean implements KidProguardBean {

    private String ChannelId;
    private double Discount;
    private String EntityId;
    private String EntityName;
    private long IsCd;
    private int Num;
    private double Pay;
    private double Price;
    private int TNum;
    private List<BlockBean> BlockList;
    private List<PmAcBean> PmAcList;

    public List<PmAcBean> getPmAcList() {
        return PmAcList;
    }

    public void setPmAcList(List<PmAcBean> pmAcList) {
        PmAcList = pmAcList;
    }

    public List<BlockBean> getBlockList() {
        return BlockList;
    }

    public void setBlockList(List<BlockBean> BlockList) {
        this.BlockList = BlockList;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String ChannelId) {
        this.ChannelId = ChannelId;
    }

    /**
     * setDiscount takes a long that is widened to double, and reading divides by 100, so a stored
     * 250 returns 2.5; the double from this getter cannot be passed back to setDiscount without a
     * cast.
     */
    public double getDiscount() {
        return Discount/100;
    }

    public void setDiscount(long Discount) {
        this.Discount = Discount;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String EntityId) {
        this.EntityId = EntityId;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String EntityName) {
        this.EntityName = EntityName;
    }

    public long getIsCd() {
        return IsCd;
    }

    public void setIsCd(long IsCd) {
        this.IsCd = IsCd;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    /**
     * Pay is divided by 100 on every read but stored as given, so setPay(1999) followed by
     * getPay() yields 19.99.
     */
    public double getPay() {
        return Pay/100;
    }

    public void setPay(double Pay) {
        this.Pay = Pay;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public int getTNum() {
        return TNum;
    }

    public void setTNum(int TNum) {
        this.TNum = TNum;
    }
}
