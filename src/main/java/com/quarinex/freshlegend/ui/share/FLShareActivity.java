/*
 * Declares an empty Activity subclass that adds no behavior of its own.
 */
package com.quarinex.freshlegend.ui.share;

import android.app.Activity;

public class FLShareActivity extends Activity {

}
