// Stand-in for the app's monitoring collectors, which can't be had: the trace ("prism") collector
// (trace/apptrace/collect, trace/appmetric/collect), the tracking collector on the gateway (track/newflow for page
// and click records, track/exposeUrl for exposures), and the older statistics client's collectors
// (track.collector-two.example/newflow, track.collector-one.example/exposure), and the IM connection-error monitor
// (kcsp.chatservice.example/monitor/upload.do, routed by ChatApi). Each records what it receives, one
// JSON object per record (a posted array counts as its elements), for tests to read back with received(kind).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonitorApi {

    public static final String APPTRACE = "apptrace";
    public static final String APPMETRIC = "appmetric";
    public static final String NEWFLOW = "newflow";
    public static final String EXPOSE = "expose";
    public static final String LEGACY_NEWFLOW = "legacy-newflow";
    public static final String LEGACY_EXPOSURE = "legacy-exposure";
    public static final String IM = "im-monitor";

    private static final Map<String, List<JSONObject>> RECEIVED = new LinkedHashMap<>();

    static void register(BackendServer s) {
        s.route("/trace/apptrace/collect", r -> collect(APPTRACE, r))
                .route("/trace/appmetric/collect", r -> collect(APPMETRIC, r))
                .route("/track/newflow", r -> collect(NEWFLOW, r))
                .route("/track/exposeUrl", r -> collect(EXPOSE, r))
                .route("track.collector-two.example/newflow", r -> collect(LEGACY_NEWFLOW, r))
                .route("track.collector-one.example/exposure", r -> collect(LEGACY_EXPOSURE, r));
    }

    /** The records a collector has received so far, oldest first (a copy). */
    public static synchronized List<JSONObject> received(String kind) {
        List<JSONObject> list = RECEIVED.get(kind);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    /** Forgets every received record. */
    public static synchronized void clear() {
        RECEIVED.clear();
    }

    static Object collect(String kind, BackendServer.Request r) {
        if (!"POST".equals(r.method)) {
            return BackendServer.errno(405, "POST only");
        }
        Object body;
        try {
            body = JSON.parse(r.body);
        } catch (Exception e) {
            return BackendServer.errno(400, "body is not JSON");
        }
        List<JSONObject> records = new ArrayList<>();
        if (body instanceof JSONObject) {
            records.add((JSONObject) body);
        } else if (body instanceof JSONArray) {
            for (Object o : (JSONArray) body) {
                if (o instanceof JSONObject) {
                    records.add((JSONObject) o);
                }
            }
        }
        if (records.isEmpty()) {
            return BackendServer.errno(400, "no record");
        }
        synchronized (MonitorApi.class) {
            RECEIVED.computeIfAbsent(kind, k -> new ArrayList<>()).addAll(records);
        }
        return BackendServer.errno(0, "").fluentPut("code", 0).fluentPut("count", records.size());
    }
}
