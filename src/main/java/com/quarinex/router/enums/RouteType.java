package com.quarinex.router.enums;

/**
 * What a route key leads to, decided from the class its route table gives.
 */
public enum RouteType {
    ACTIVITY,
    FRAGMENT,
    PROVIDER,
    UNKNOWN
}
