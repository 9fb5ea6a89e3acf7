/*
 * Describes one goods line as plain state: a long id and count, a name, a picture reference and
 * attribute text, each read and written by a bare getter and setter with no checks.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

public class GListBean implements FLProguardBean {

    private long Id;
    private String Name;
    /**
     * Count as a long; reads 0 when never set.
     */
    private long Num;
    private String Pic;
    private String Attr;

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public long getNum() {
        return Num;
    }

    public void setNum(long Num) {
        this.Num = Num;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String Attr) {
        this.Attr = Attr;
    }
}
