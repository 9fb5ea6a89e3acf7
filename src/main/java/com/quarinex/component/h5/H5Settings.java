package com.quarinex.component.h5;

import android.content.Context;

/**
 * The H5 settings Internal holds (setH5Settings/getH5Settings): the app's H5Callback values,
 * never null (empty instead), and the application context.
 */
public interface H5Settings extends H5Callback {

    Context getContext();
}
