package com.quarinex.component.function.router;

/**
 * A route table: gives the class registered for a route key, or null.
 */
public interface IKWCmdValue {

    Class<?> kwFindValueByCmd(String cmd);
}
