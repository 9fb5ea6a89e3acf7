/*
 * Hands service interfaces to NetClient.create, sharing its one Retrofit instance.
 */
package com.quarinex.component.function.net;

public class KWServiceGenerator {

    public static <T> T createService(Class<T> service) {
        return NetClient.create(service);
    }
}
