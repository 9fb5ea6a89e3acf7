package com.quarinex.freshlegend.model.base;

/**
 * Product service envelope {"errno": 0, "errmsg": "..."} next to the product fields; errno 0 is success.
 */
public class FLProdBaseBean extends FLAddressBaseBean {
}
