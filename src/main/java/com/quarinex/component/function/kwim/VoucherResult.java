package com.quarinex.component.function.kwim;

/**
 * Reply of the group voucher request.
 */
public class VoucherResult {
}
