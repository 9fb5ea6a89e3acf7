/*
 * Supplies a ConfigHolder for a Context and declares a refresh call.
 */
package app.config3;

import android.content.Context;

public interface ConfigProvider {


    ConfigHolder getConfig(Context context);

    void refresh();

}
