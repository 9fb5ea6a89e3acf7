/*
 * Concrete activity callbacks that attach a ScreenshotPresenter to each KidBaseActivity, stored
 * under one fixed cache key shared by all activities.
 */
package app.lifecycle;

import androidx.fragment.app.FragmentManager;

import app.screenshot.ActivityStateListener;
import app.screenshot.ScreenshotPresenter;

import com.quarinex.component.base.KidBaseActivity;

import java.util.List;

public class ScreenshotActivityDelegate extends BaseActivityLifecycleCallbacks {

    static String cacheKey = "kw_activity_screenshot_delegate";

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }

    @Override
    protected ActivityStateListener createDelegate(KidBaseActivity activity) {
        return new ScreenshotPresenter(activity);
    }

    @Override
    protected List<FragmentManager.FragmentLifecycleCallbacks> getFragmentCallbacks() {
        // Null makes attachFragmentCallbacks skip registration, so this class adds no fragment
        // callbacks.
        return null;
    }
}
