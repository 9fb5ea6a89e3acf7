/*
 * Plain data holder for one comment record, with each field read and written only through its
 * getter and setter pair, and with no validation or derived values. The author's profile sits in
 * the nested CommentUser instead of being flattened, so reading a nickname or photo takes
 * getUser() followed by a null check, since user stays null until setUser is called. Field and
 * accessor names keep underscore forms such as object_id and to_uname, so a getter- or
 * setter-based mapper sees those exact names.
 */
package com.quarinex.freshlegend.ui.shopowner.model;

public class Comment {

    /**
     * Numeric fields default to 0 when never set, so this class alone cannot tell a zero id, uid,
     * to_uid or to_reply_id apart from an unset one.
     */
    private int id;
    private int uid;
    private CommentUser user;
    /**
     * object_id is a String while the other identifiers here are int, so comparisons on it need
     * equals rather than ==.
     */
    private String object_id;
    private int comment_id;
    private String content;
    private int to_uid;
    private String to_uname;
    private int to_reply_id;
    private String source;
    /**
     * created_at is a 32-bit int, so any stored value must fit the int range; the setter does no
     * conversion.
     */
    private int created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_uname() {
        return to_uname;
    }

    public void setTo_uname(String to_uname) {
        this.to_uname = to_uname;
    }

    public int getTo_reply_id() {
        return to_reply_id;
    }

    public void setTo_reply_id(int to_reply_id) {
        this.to_reply_id = to_reply_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    /**
     * Static nested class, so it can be built without a Comment instance; Comment only holds a
     * reference to it.
     */
    public static class CommentUser {

        private int uid;
        private String nickname;
        private int sex;
        private String photo;
        private int type;
        private String type_name;
        /**
         * baby_info is typed Object, so callers must check and cast whatever was stored; the
         * getter returns it unchanged.
         */
        private Object baby_info;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public Object getBaby_info() {
            return baby_info;
        }

        public void setBaby_info(Object baby_info) {
            this.baby_info = baby_info;
        }
    }
}
