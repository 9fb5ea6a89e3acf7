package com.quarinex.kibana;

import io.reactivex.Observable;

import tc.f_2;
import tc.y_2;

public interface CcsConfigService {

    /**
     * The result is parsed into the same model that DomainCheckerImpl.loadConfig builds from
     * DEFAULT_CCS_CONFIG.
     */
    @f_2
    Observable<CcsConfigRespModel> fetchConfig(@y_2 String url);
}
