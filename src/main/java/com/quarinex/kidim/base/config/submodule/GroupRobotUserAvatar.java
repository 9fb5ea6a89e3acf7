package com.quarinex.kidim.base.config.submodule;

/**
 * Avatar of a group robot user.
 */
public class GroupRobotUserAvatar {
}
