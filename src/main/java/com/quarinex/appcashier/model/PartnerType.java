/*
 * String partner-type codes; compare them with equals, since they are Strings, not ints.
 */
package com.quarinex.appcashier.model;

import base.Model;

public interface PartnerType extends Model {
    String B2C = "1";
    String SCAN = "2";
    String SHOP = "3";
    String NEARBY = "401";
    String SOCIAL = "6";
    String WALLET = "1000";
}
