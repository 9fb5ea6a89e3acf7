package com.quarinex.kidim.model;

/**
 * Whether the user follows the official WeChat accounts.
 */
public class KWWXAttentionObj {
}
