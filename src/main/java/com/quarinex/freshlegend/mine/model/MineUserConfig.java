/*
 * Holds two lists of image entries, one keyed by an int gender and one by a level string, each
 * entry pairing its key with an image. The class only stores what is set through its getters and
 * setters; nothing here picks the entry that matches a given user.
 */
package com.quarinex.freshlegend.mine.model;

import java.util.List;

/**
 * "userConfig" of the mine config: badge images per user sex and per member level, shown in the
 * user header (CmsView60101).
 */
public class MineUserConfig {
    /**
     * Stays null until set, so a reader gets null rather than an empty list when no sex badges
     * were given.
     */
    private List<UserSexConfig> userSexConfig;
    private List<UserLevelConfig> userLevelConfig;

    public List<UserSexConfig> getUserSexConfig() {
        return userSexConfig;
    }

    public void setUserSexConfig(List<UserSexConfig> userSexConfig) {
        this.userSexConfig = userSexConfig;
    }

    public List<UserLevelConfig> getUserLevelConfig() {
        return userLevelConfig;
    }

    public void setUserLevelConfig(List<UserLevelConfig> userLevelConfig) {
        this.userLevelConfig = userLevelConfig;
    }

    /**
     * Pairs a gender code with its badge image; the code is stored as given, with no check on its
     * range.
     */
    public static class UserSexConfig {
        private int gender;
        private String image;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Level is a string key, not a number; entries are neither sorted nor deduplicated here.
     */
    public static class UserLevelConfig {
        private String level;
        private String image;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
