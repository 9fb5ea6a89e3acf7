package listener;

/**
 * Click on the confirm button of an AnchorPopup; the popup is already dismissed when it runs.
 */
public interface OnPopClickListener {
    void onConfirm();
}
