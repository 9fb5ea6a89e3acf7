package com.quarinex.freshlegend.view.wheelview;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    public void onClicked(WheelView wheel, int itemIndex);
}
