/*
 * Holds one choice row of the after-sales type picker: a numeric type, two texts and a selected
 * flag. compareTo orders rows by type alone, so sorting a list puts them in ascending type order.
 */
package com.quarinex.freshlegend.order.refund.model;

/**
 * One after-sales type row (1 仅退款, 2 退货退款). Sorts by type, so 仅退款 comes first.
 */
public class ASTypeModel implements Comparable<ASTypeModel> {
    private int type;
    private String title;
    private String subTitle;
    /**
     * selected defaults to false. It is not part of compareTo, so toggling it never changes the
     * sort order.
     */
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(ASTypeModel another) {
        // Integer.compare avoids the overflow that subtraction could cause. Types 1 and 2 give -1,
        // so 1 sorts first. Two rows with the same type compare equal, whatever their titles or
        // selection.
        return Integer.compare(type, another.type);
    }
}
