package com.quarinex.freshlegend.wallet.wallet.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.List;

/**
 * The CMS list of plain top-up amounts: {"data":{"list":[{"title":"30元","money":3000,"type":"0"}]}}.
 * money is in fen; type "0" is a fixed amount, "1" the row where the user types an amount.
 */
public class FLCommonRechargeCmsModel implements FLProguardBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements FLProguardBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements FLProguardBean {
            private String title;
            /** Fen as text; the input row writes what the user typed, so it may not be a number. */
            private String money;
            private String type;
            private boolean select;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Throws NumberFormatException when the stored text is not a whole number of fen.
             */
            public long getMoney() {
                return money == null ? 0 : Long.parseLong(money.trim());
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setMoney(long money) {
                this.money = String.valueOf(money);
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
