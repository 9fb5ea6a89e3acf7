package com.quarinex.component.router;

import android.os.Bundle;

/**
 * Parameters handed to a route as a Bundle of extras.
 */
public interface RouterParams {

    /**
     * Reads the parameters back from the extras a screen received.
     */
    Object parse(Bundle parameter);

    Bundle toBundle();

    default Bundle build() {
        return toBundle();
    }
}
