package com.quarinex.appcashier.view;

/**
 * Single-method hook for handing the wallet password typed in WalletPayDialog back to the caller.
 */
public interface MessageCallback {
    void onWalletPasswordEntered(String pwd);
}
