package com.chinaums.pppay;

/**
 * Names the launch of the plugin's screens from a shared payment (pageFrom): the account then
 * comes from what this device saved rather than from a sign-in.
 */
public final class ShareConfig {
}
