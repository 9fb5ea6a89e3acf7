/*
 * Models one product comment as parsed from the comment service: its text and score, creation
 * time, picture urls, author and replies. The author and each reply are nested types, so a comment
 * row can read everything from this one object.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

/**
 * One comment: score 1-10, created_at in seconds, its pictures, its author and the merchant replies.
 */
public class ProductCommentInfo implements KidProguardBean {
    private String id;
    /**
     * Stored as received, with no range check against 1-10.
     */
    private int score;
    /**
     * Seconds, not milliseconds: multiply by 1000L, not 1000, since 1700000000 * 1000 overflows
     * int before it reaches a long.
     */
    private int created_at;
    private String content;
    /**
     * Empty by default, so a comment without pictures iterates zero urls instead of throwing.
     */
    private ArrayList<String> image_urls = new ArrayList<>();
    /**
     * Null when the reply carries no user object, so check it before reading the nickname.
     */
    private CommentUser user;
    /**
     * Empty by default, so a comment with no replies shows none without a null check.
     */
    private ArrayList<CommentReply> replies = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(ArrayList<String> image_urls) {
        this.image_urls = image_urls;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public ArrayList<CommentReply> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<CommentReply> replies) {
        this.replies = replies;
    }

    /**
     * The comment's author; either field is null when the reply leaves it out.
     */
    public static class CommentUser implements KidProguardBean {
        private String nickname;
        private String photo;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Only the reply's text is kept.
     */
    public static class CommentReply implements KidProguardBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
