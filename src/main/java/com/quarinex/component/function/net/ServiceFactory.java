/*
 * Same as KWServiceGenerator: delegates service creation to NetClient.create.
 */
package com.quarinex.component.function.net;

public class ServiceFactory {

    public static <T> T create(Class<T> service) {
        return NetClient.create(service);
    }
}
