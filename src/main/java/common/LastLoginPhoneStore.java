package common;

import android.content.Context;

import com.quarinex.freshlegend.util.SpUtil;

public class LastLoginPhoneStore extends util.LastLoginPhoneStore {

    /**
     * Marks that this process started the app (AppInitializer.init sets it at every start).
     */
    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        SpUtil.putBoolean("first_launch", firstLaunch);
    }
}
