package app.ar;

/**
 * AR scanning module slot of Internal (setEasyAr/getEasyAr). This app builds no AR module and no
 * code reads the slot, so it declares no members.
 */
public interface ArModule {
}
