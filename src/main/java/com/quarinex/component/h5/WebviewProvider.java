package com.quarinex.component.h5;

/**
 * The web view provider slot of Internal (setWebviewProvider/getWebviewProvider), filled by the
 * older start-up (AppContextWrapper, a KWWebviewProvider). The live start-up gives its H5 pages
 * H5Settings instead and no code reads this slot, so it declares no members.
 */
public interface WebviewProvider {
}
