/*
 * The consultant-information response keeps errno, errmsg and data as its own fields instead of
 * extending RespModel. data nests a uid and a ConsultantInfo with a name, photo, duty date,
 * department and a list of LabelModel labels. The outer class reports a fixed order of 2 through
 * ItemPlaceHolder. ConsultantInfo and LabelModel are Serializable, but the outer class and
 * ConsultantData are not, so only the inner info can go through Java serialization.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询师信息 接口返回
 */
public class ConsultantRespModel  implements ItemPlaceHolder {

    /**
     * A plain int that defaults to 0 when absent. This class attaches no meaning to its values.
     */
    private int errno;
    private String errmsg;
    private ConsultantData data;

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

    public ConsultantData getData() {
        return data;
    }

    public void setData(ConsultantData data) {
        this.data = data;
    }

    @Override
    public int getOrder() {
        // A fixed order of 2, shared with LoginGroupChatModel and GiftUserStatus.
        return 2;
    }

    public static class ConsultantData {

        private String uid;
        private ConsultantInfo painfo;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public ConsultantInfo getPainfo() {
            return painfo;
        }

        public void setPainfo(ConsultantInfo painfo) {
            this.painfo = painfo;
        }

        public static class ConsultantInfo implements Serializable {

            /**
             * A numeric id, unlike the string uid in ConsultantData.
             */
            private int pauid;
            private String paname;
            private String paphoto;
            /**
             * The duty date is kept as an unparsed string.
             */
            private String paindutydate;
            private String padeptname;
            /**
             * May be null, because no empty default is supplied.
             */
            private List<LabelModel> palablelist;

            public int getPauid() {
                return pauid;
            }

            public void setPauid(int pauid) {
                this.pauid = pauid;
            }

            public String getPaname() {
                return paname;
            }

            public void setPaname(String paname) {
                this.paname = paname;
            }

            public String getPaphoto() {
                return paphoto;
            }

            public void setPaphoto(String paphoto) {
                this.paphoto = paphoto;
            }

            public List<LabelModel> getPalablelist() {
                return palablelist;
            }

            public void setPalablelist(List<LabelModel> palablelist) {
                this.palablelist = palablelist;
            }

            public String getPaindutydate() {
                return paindutydate;
            }

            public void setPaindutydate(String paindutydate) {
                this.paindutydate = paindutydate;
            }

            public String getPadeptname() {
                return padeptname;
            }

            public void setPadeptname(String padeptname) {
                this.padeptname = padeptname;
            }

        }
    }

    /**
     * Declared at the outer level, but only ConsultantInfo's label list refers to it.
     */
    public static class LabelModel implements Serializable {

        private String labelName;

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
