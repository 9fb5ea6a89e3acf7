package harness;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The README's run command: starts the backend stand-in and the app as its host would, then
 * prints each activity that comes up with its fragments and texts and saves a PNG of it.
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
            }
        }
    }
}
