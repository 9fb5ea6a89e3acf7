package com.quarinex.ab;

/**
 * The user facts the A/B gray rules test (KWABGrayWorker): the user id for whitelists, the value
 * whose parity picks odd/even groups, the id tail compared with a percentage, and a custom
 * whitelist key. Null or empty means the rule does not apply.
 */
public interface IKWABGrayFilter {

    String getUserId();

    String getUserIdParity();

    String getUserIdTail();

    String getWhitelistKey();
}
