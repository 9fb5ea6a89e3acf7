package com.quarinex.freshlegend.usercenter.login.model;

import com.quarinex.freshlegend.model.base.FLCommonBaseBean;

/**
 * sendverifycode reply: only errno/errmsg are read (0 sent, 102 bad phone, 3337 too often, 3349 wrong picture code).
 */
public class VerifyCodeModel extends FLCommonBaseBean<Object> {
}
