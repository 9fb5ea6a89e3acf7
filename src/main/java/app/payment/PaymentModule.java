package app.payment;

/**
 * Payment module slot of Internal (setPayment/getPayment). Payment runs through the cashier
 * (CashierConfig) in this app and no code reads the slot, so it declares no members.
 */
public interface PaymentModule {
}
