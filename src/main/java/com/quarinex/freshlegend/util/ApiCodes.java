/*
 * Holds one shared string constant, CODE, whose value is "8001".
 */
package com.quarinex.freshlegend.util;

public class ApiCodes {
    public final static String CODE = "8001";

}
