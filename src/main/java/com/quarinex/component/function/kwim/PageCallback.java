package com.quarinex.component.function.kwim;

import java.util.Map;

/**
 * A request that builds its own form parameters.
 */
public interface PageCallback {

    Map<String, String> toParams();
}
