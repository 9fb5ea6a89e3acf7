/*
 * Handles lost router postcards by opening FLH5Activity with the postcard's path as the page URL,
 * packed through EnterH5Model. init does nothing.
 */
package com.quarinex.freshlegend.app;

import android.content.Context;
import android.content.Intent;

import com.quarinex.component.router.EnterH5Model;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.service.DegradeService;

public class NewH5Router implements DegradeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        EnterH5Model model=new EnterH5Model();
        model.setUrl(postcard.getPath());
        Intent intent=new Intent(context, FLH5Activity.class);
        intent.putExtras(model.toBundle());
        // No task flag is added, so context has to be one Android lets start an activity this way,
        // such as an Activity.
        context.startActivity(intent);
    }
}
