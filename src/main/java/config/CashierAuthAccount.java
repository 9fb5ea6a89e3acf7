package config;

/**
 * The account the cashier pays for when the host app does not use its own login account.
 */
public interface CashierAuthAccount {

    /** @return the uid, or empty to fall back to the app's login account */
    String getUid();
}
