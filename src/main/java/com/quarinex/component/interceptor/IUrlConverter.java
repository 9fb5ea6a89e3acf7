package com.quarinex.component.interceptor;

/**
 * Rewrites request URLs (host, scheme).
 */
public interface IUrlConverter {

    String convertDomain(String url);

    String convertScheme(String url);
}
