/*
 * Contract for a title-bar button: it builds its view, handles its click and may give layout
 * params, which TitleBarLayout replaces with a default size when they are null.
 */
package com.quarinex.freshlegend.view.title;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TitleAction {

    View createView(Context context);

    void onActionClick(View v);

    ViewGroup.LayoutParams getActionLayoutParams();
}
