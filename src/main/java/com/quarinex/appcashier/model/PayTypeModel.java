/*
 * Describes one list row of instalment choices: the pay type it belongs to and up to two
 * InstalmentOption cells, shown left and right. getOrder returns 5, the view type the list uses to
 * pick this row's layout. Each option carries selection and enable flags along with display text,
 * and the row only reads them.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

/**
 * One row of instalment options (view type 5): two options side by side, the right may be absent.
 */
public class PayTypeModel implements ItemPlaceHolder {

    private int payType;
    private InstalmentOption leftModel;
    /**
     * An absent right cell is null, so check it before reading its fields.
     */
    private InstalmentOption rightModel;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public InstalmentOption getLeftModel() {
        return leftModel;
    }

    public void setLeftModel(InstalmentOption leftModel) {
        this.leftModel = leftModel;
    }

    public InstalmentOption getRightModel() {
        return rightModel;
    }

    public void setRightModel(InstalmentOption rightModel) {
        this.rightModel = rightModel;
    }

    @Override
    public int getOrder() {
        return 5;
    }

    /**
     * One instalment plan: the number of instalments, each instalment's text and its fee text.
     */
    public static class InstalmentOption {
        /**
         * select and enable are independent flags. An option can be shown but disabled, and
         * nothing here stops a disabled option from also being marked selected.
         */
        private boolean select;
        private boolean enable;
        /**
         * instalmentTotal and totalAmount are numbers. The instalment and serviceCharge texts are
         * set separately and are not derived from them here.
         */
        private int instalmentTotal;
        private int totalAmount;
        private String instalment;
        private String serviceCharge;
        /**
         * Free display text; null when no label was set.
         */
        private String tag;

        public boolean isSelected() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getInstalmentTotal() {
            return instalmentTotal;
        }

        public void setInstalmentTotal(int instalmentTotal) {
            this.instalmentTotal = instalmentTotal;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getInstalment() {
            return instalment;
        }

        public void setInstalment(String instalment) {
            this.instalment = instalment;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
