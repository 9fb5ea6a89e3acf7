/*
 * Mutable holder pairing text fields and ints with a list of CouponsBean entries and a list of
 * plain strings; EntityBean keeps a list of these in PmAcList. Progress is stored and returned as
 * an int with no bounds check.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class PmAcBean implements KidProguardBean{

    private String Desc;
    private String ETime;
    private String Id;
    private int Progress;
    private int Type;
    private List<CouponsBean> Coupons;
    /**
     * Items here holds strings, unlike BlockBean's Items, which holds ItemBean objects; getItems
     * returns the stored list itself, or null when unset.
     */
    private List<String> Items;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int Progress) {
        this.Progress = Progress;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public List<CouponsBean> getCoupons() {
        return Coupons;
    }

    public void setCoupons(List<CouponsBean> Coupons) {
        this.Coupons = Coupons;
    }

    public List<String> getItems() {
        return Items;
    }

    public void setItems(List<String> Items) {
        this.Items = Items;
    }
}
