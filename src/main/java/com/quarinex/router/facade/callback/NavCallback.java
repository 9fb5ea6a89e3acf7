package com.quarinex.router.facade.callback;

import routecallback.NavigationCallback;

/**
 * The navigation callback under its older name.
 */
public class NavCallback extends NavigationCallback {
}
