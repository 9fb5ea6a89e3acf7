package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

/**
 * The "p" parameter of the cart modify calls: the serial ids of the cart lines to act on.
 */
public class SelectBean implements KidProguardBean {
    private List<PBean> p;

    public List<PBean> getP() {
        return p;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public static class PBean implements KidProguardBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
