package com.quarinex.freshlegend.ui.dialog;

/**
 * Base of the FL dialogs; the same as the component one, so an FL dialog can go wherever a
 * {@link com.quarinex.component.dialog.KidDialogFragment} is expected.
 */
public class KidDialogFragment extends com.quarinex.component.dialog.KidDialogFragment {
}
