/*
 * Holds one list of group robot user avatars, stored and returned as the same list object and null
 * until set; GroupRobotUserAvatar itself declares no fields.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * User display settings.
 */
public class UserinfoConfig {

    private List<GroupRobotUserAvatar> groupRobotUserAvatarList;

    public List<GroupRobotUserAvatar> getGroupRobotUserAvatarList() {
        return groupRobotUserAvatarList;
    }

    public void setGroupRobotUserAvatarList(List<GroupRobotUserAvatar> groupRobotUserAvatarList) {
        this.groupRobotUserAvatarList = groupRobotUserAvatarList;
    }
}
