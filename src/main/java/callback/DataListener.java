/*
 * Callback that receives either a name-keyed map of event lists or an error message.
 */
package callback;

import java.util.HashMap;
import java.util.List;

import app.tracking.EventInfo;

public interface DataListener {

    void onLoaded(HashMap<String, List<EventInfo>> map);

    void onError(String info);
}
