package com.quarinex.component.internal;

import app.core.Internal;

/**
 * Older name of app.core.Internal: its readers get the live instance.
 */
public class KWInternal {

    public static Internal getInstance() {
        return Internal.getInstance();
    }
}
