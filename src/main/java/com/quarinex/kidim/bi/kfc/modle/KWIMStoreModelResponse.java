package com.quarinex.kidim.bi.kfc.modle;

/**
 * Reply of the store lookup (activity/storeO2O/queryStoreDetail.do):
 * {"code":"1001","message":"","data":{store}}.
 */
public class KWIMStoreModelResponse {

    private String code;
    private String message;
    private StoreInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StoreInfo getData() {
        return data;
    }

    public void setData(StoreInfo data) {
        this.data = data;
    }
}
