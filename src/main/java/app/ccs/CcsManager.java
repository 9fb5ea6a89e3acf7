package app.ccs;

import com.quarinex.component.function.kibana.KibanaReporter;
import com.quarinex.component.function.kibana.Kibanaer;

import em.ConfigManager;
import okhttp3.Response;

/**
 * The remote (CCS) config as Internal holds it: its reporter is the default Kibanaer, and HTTP
 * responses (CcsResponseInterceptor) are handed to the reporter to check.
 */
public interface CcsManager extends ConfigManager {

    default Kibanaer getKibanaer() {
        return getReporter();
    }

    /**
     * Null while there is no reporter.
     */
    default ResponseHandler getResponseHandler() {
        final KibanaReporter reporter = getReporter();
        if (reporter == null) {
            return null;
        }
        return new ResponseHandler() {
            @Override
            public void handleResponse(Response response, String body) {
                reporter.checkResponse(response, body);
            }
        };
    }

    interface ResponseHandler {
        void handleResponse(Response response, String body);
    }
}
