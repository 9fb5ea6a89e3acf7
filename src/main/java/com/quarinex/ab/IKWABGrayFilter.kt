package com.quarinex.ab

/**
 * The current user as the A/B rules see it, supplied by the app: uid (whitelist), the number whose
 * parity is tested, the uid tail whose last digit is compared with the percent, and a custom key
 * for the special whitelist. Any of them may be null when unknown (e.g. logged out).
 */
interface IKWABGrayFilter {

    fun getUserId(): String?

    fun getUserIdParity(): String?

    fun getUserIdTail(): String?

    fun getWhitelistKey(): String?
}
