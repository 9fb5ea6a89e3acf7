package com.quarinex.freshlegend.ui.address.model;

/**
 * An address label (家, 公司, ... or a custom one) and whether it is the chosen one.
 */
public class FLLabelModel {

    private String label;
    private boolean checked;

    public FLLabelModel(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
