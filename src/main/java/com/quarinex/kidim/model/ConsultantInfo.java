package com.quarinex.kidim.model;

/**
 * The user's own consultant (USER_BY_TYPE); userId "0" or empty means none.
 */
public class ConsultantInfo {

    public String userId;
    public String userName;
    public String avatar;
}
