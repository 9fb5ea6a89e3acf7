package com.quarinex.freshlegend.model.base;

/**
 * Store service envelope {"code": "1001", "message": "..."}. FLStroreRespCallBack takes "1001" as success, FLStoreBaseRespCallBack "0" (with "1024" for a new login), so both count.
 */
public class FLStoreBaseBean extends FLEvaluteBaseBean {
    @Override
    public boolean isSuccess() {
        return super.isSuccess() || "0".equals(getCode());
    }
}
