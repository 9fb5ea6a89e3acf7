/*
 * Holds a component's top and bottom margins as plain int fields that default to 0, with a typed
 * clone so a caller can change a copy.
 */
package com.quarinex.template.model.style;

/**
 * Outer spacing of a CMS 4 component, in CMS units (see CmsUtil.convertPx).
 */
public class ContainerStyleEntity implements Cloneable {
    private int marginTop;
    private int marginBottom;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    @Override
    public ContainerStyleEntity clone() {
        try {
            // Both fields are ints, so the shallow Object.clone copy is already fully independent;
            // the catch cannot run because the class implements Cloneable.
            return (ContainerStyleEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
