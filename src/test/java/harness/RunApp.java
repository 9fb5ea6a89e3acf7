package harness;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.freshlegend.main.R;
import com.quarinex.freshlegend.main.ui.guide.GuideActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's run command: starts the backend stand-in and the app as its host would, then
 * prints each activity that comes up with its fragments and texts and saves a PNG of it.
 * A first run is tapped on as a user would: the guide's last-page button, then the first store.
 * Options: -Drun.uri=URI (deep link in the launch intent), -Drun.millis=N (app time to run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        BackendServer.start();
        AppDriver driver = new AppDriver();
        driver.launch(System.getProperty("run.uri"));
        long millis = Long.getLong("run.millis", 8000);
        int printed = 0;
        for (long t = 0; t < millis; t += 500) {
            driver.run(500);
            while (printed < driver.shown.size()) {
                Activity a = driver.shown.get(printed++);
                driver.run(300);
                System.out.println("== " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
                System.out.println("   fragments: " + AppDriver.fragments(a));
                System.out.println("   texts: " + AppDriver.texts(a.getWindow().getDecorView()));
                System.out.println("   screen: " + AppDriver.screenshot(a, printed + "-" + a.getClass().getSimpleName()));
                tapOn(driver, a);
            }
        }
    }

    /** Taps the guide's start button on its last page, or the first store of the store list. */
    private static void tapOn(AppDriver driver, Activity a) {
        if (a instanceof GuideActivity && !a.isFinishing()) {
            ViewPager pager = a.findViewById(R.id.vp_image);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            driver.run(300);
            for (androidx.fragment.app.Fragment f : ((GuideActivity) a).getSupportFragmentManager().getFragments()) {
                View start = f.getView() == null ? null : f.getView().findViewById(R.id.tv_start);
                if (start != null && start.getVisibility() == View.VISIBLE) {
                    System.out.println("   tap: " + ((android.widget.TextView) start).getText());
                    start.performClick();
                    return;
                }
            }
        } else if (a instanceof FLStoreListActivity && !a.isFinishing()) {
            View[] row = new View[1];
            driver.until(() -> (row[0] = firstRow(a.getWindow().getDecorView())) != null);
            if (row[0] != null) {
                System.out.println("   tap: " + AppDriver.texts(row[0]));
                row[0].performClick();
            }
        }
    }

    /** The first row of a list on screen that takes taps (a store, not the list's headers). */
    private static View firstRow(View v) {
        if (v instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                if (((RecyclerView) v).getChildAt(i).hasOnClickListeners()) {
                    return ((RecyclerView) v).getChildAt(i);
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = firstRow(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
