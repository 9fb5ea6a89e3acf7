package com.quarinex.component.function.kibana;

/**
 * Reports problems to the trace ("kibana") collector. Internal.getKibanaer() hands out the one
 * set directly or the CCS config manager's reporter.
 */
public interface Kibanaer {

    void onKibanaException(KWKibanaException e);
}
