package app.dialog;

/**
 * App-wide dialog provider slot of Internal (setDialoger/getDialoger). Screens build their own
 * dialogs in this app and no code reads the slot, so it declares no members.
 */
public interface Dialoger {
}
