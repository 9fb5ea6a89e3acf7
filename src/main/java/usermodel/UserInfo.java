/*
 * A mutable bean holding a user's profile strings, all null until set. UserManager refreshes it
 * and reads individual fields from it. Each field has one getter and one setter.
 */
package usermodel;

public class UserInfo {
    private String userName;
    private String userAvatar;
    private String userId;
    private String userLevel;
    /**
     * UserManager has no accessor for the level name, so callers read it from this object
     * directly.
     */
    private String userLevelName;
    private String userSex;
    /**
     * Returned as-is by UserManager.getSkey.
     */
    private String skey;
    private String userPhone;
    private String memberCard;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public String getMemberCard() {
        return memberCard;
    }

    public void setMemberCard(String memberCard) {
        this.memberCard = memberCard;
    }

    /**
     * Writes out every field, including skey and userPhone; unset fields appear as the text null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userId='" + userId + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", userLevelName='" + userLevelName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", skey='" + skey + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", memberCard='" + memberCard + '\'' +
                '}';
    }
}
