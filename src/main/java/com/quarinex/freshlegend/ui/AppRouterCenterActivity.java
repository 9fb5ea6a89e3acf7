/*
 * Exposes the inherited router-center activity under this app's package, adding no behavior of its
 * own.
 */
package com.quarinex.freshlegend.ui;

import com.quarinex.router.RouterCenterActivity;

public class AppRouterCenterActivity extends RouterCenterActivity {

}
