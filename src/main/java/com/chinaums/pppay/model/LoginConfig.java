package com.chinaums.pppay.model;

/**
 * The plugin settings the server sends at token login, kept in the cache as they came.
 */
public class LoginConfig {

    /** "1": the user's data may be saved on this device. */
    public String saveInfoFlag;
}
