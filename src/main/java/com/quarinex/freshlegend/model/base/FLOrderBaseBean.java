package com.quarinex.freshlegend.model.base;

/**
 * Order service envelope {"errno": 0, "errmsg": "..."}; errno 0 is success, 1024 asks for a new login.
 */
public class FLOrderBaseBean extends FLAddressBaseBean {
}
