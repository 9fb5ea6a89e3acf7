/*
 * Pairs two selectable options, left and right, as one list item that reports order 11. Each
 * option carries integer flags plus display strings for its amount and promotion.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class CashierSwitchModel implements ItemPlaceHolder {
    private SwitchItemModel leftModel;
    private SwitchItemModel rightModel;

    public SwitchItemModel getLeftModel() {
        return leftModel;
    }

    public void setLeftModel(SwitchItemModel leftModel) {
        this.leftModel = leftModel;
    }

    public SwitchItemModel getRightModel() {
        return rightModel;
    }

    public void setRightModel(SwitchItemModel rightModel) {
        this.rightModel = rightModel;
    }

    @Override
    public int getOrder() {
        return 11;
    }

    /**
     * The flags are ints rather than booleans: isEnabled and isSelected return true only for the
     * value 1, so 0, 2 or -1 all read as false, while the raw ints stay available through
     * getEnable and getSelected.
     */
    public static class SwitchItemModel {
        private int key;
        /**
         * 0不可选，1可选
         */
        private int enable;
        private int selected;
        private String amount;//可用金额
        private String promotion;//优惠信息
        /**
         * The no-argument constructor leaves both flags at 0, so a fresh option is neither enabled
         * nor selected.
         */
        public SwitchItemModel() {
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }
        /**
         * 是否选中
         */
        public boolean isSelected() {
            return 1 == selected;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        /**
         * 是否可用
         */
        public boolean isEnabled() {
            return 1 == enable;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }


        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }
    }
}
