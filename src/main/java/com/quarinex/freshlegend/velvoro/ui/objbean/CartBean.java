/*
 * Carries the cart reply as three plain fields, errno, errmsg and data, each with a getter and
 * setter that pass values straight through. The nested DataBean holds nothing but the per-store
 * EntityBean list. An unset errno reads 0, the same as success, so a missing number cannot be told
 * apart from a good reply.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

/**
 * Reply of omnishow/ShowOmniCart: errno 0 on success (1024 when the login has expired) and the
 * cart as one EntityBean per store.
 */
public class CartBean implements KidProguardBean {
    private int errno;
    private String errmsg;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements KidProguardBean {
        /**
         * Stays null when never set, and getEntityList returns it as is, so callers check for null
         * before iterating.
         */
        private List<EntityBean> EntityList;

        public List<EntityBean> getEntityList() {
            return EntityList;
        }

        public void setEntityList(List<EntityBean> EntityList) {
            this.EntityList = EntityList;
        }
    }
}
