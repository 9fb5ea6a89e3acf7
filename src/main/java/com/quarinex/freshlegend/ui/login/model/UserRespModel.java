package com.quarinex.freshlegend.ui.login.model;

/**
 * user/GetUserInfo reply as read by the older login screens and account store; the same shape (and
 * UserEntity) as the user-center model.
 */
public class UserRespModel extends com.quarinex.freshlegend.usercenter.login.model.UserRespModel {
}
