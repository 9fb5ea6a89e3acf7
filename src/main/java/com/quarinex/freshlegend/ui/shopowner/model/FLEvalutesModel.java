/*
 * Plain data holders with no logic: the outer model carries a count, a list of items and an
 * aggregation block of tag counts plus an image count. Each item can hold replies of its own type,
 * which forms a tree of evaluations. Every getter returns the stored value, so lists and nested
 * objects stay null whenever they were never set.
 */
package com.quarinex.freshlegend.ui.shopowner.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of evaluations (or consultations) of a shop owner / product: the items, the total count
 * and the aggregations (tags, number with pictures). ListBean / AggsBean are the older shape of an
 * item and a tag.
 */
public class FLEvalutesModel implements FLProguardBean {
    /**
     * Defaults to 0 when never set and is stored independently of list, so callers should not
     * assume it equals list.size().
     */
    private int count;
    /**
     * Null until set; callers must check before iterating.
     */
    private List<EvaluateItem> list;
    /**
     * Null until set, so the tag and image counts are absent rather than zero in that case.
     */
    private Aggs aggs;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EvaluateItem> getList() {
        return list;
    }

    public void setList(List<EvaluateItem> list) {
        this.list = list;
    }

    public Aggs getAggs() {
        return aggs;
    }

    public void setAggs(Aggs aggs) {
        this.aggs = aggs;
    }


    /**
     * Aggregation block: a tag list plus a single int count.
     */
    public static class Aggs implements FLProguardBean {
        private List<Tag> tags;
        /**
         * An int count despite the name; it defaults to 0 when unset.
         */
        private int image;

        public List<Tag> getTags() {
            return tags;
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        /**
         * Holds one tag's name and count; unlike AggsBean.TagsBean it has no id or selection flag,
         * so selection state must be kept elsewhere.
         */
        public static class Tag implements FLProguardBean {
            private String name;
            private int count;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }

    /**
     * One evaluation; replies reuses this type, so a reply can itself carry replies, images and a
     * user.
     */
    public static class EvaluateItem implements FLProguardBean {
        private String content;
        private int score;
        /**
         * Stored as a long with no unit fixed here; callers decide whether it holds seconds or
         * milliseconds.
         */
        private long created_at;
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply that concrete
         * type.
         */
        private ArrayList<String> image_urls;
        private EvaluateUser user;
        /**
         * Null or empty when there are no replies; a recursive walk should stop in both cases.
         */
        private List<EvaluateItem> replies;
        /**
         * A plain flag with its own setter: isEmpty does not look at content, images or replies
         * and returns whatever was set.
         */
        private boolean empty;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public ArrayList<String> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(ArrayList<String> image_urls) {
            this.image_urls = image_urls;
        }

        public EvaluateUser getUser() {
            return user;
        }

        public void setUser(EvaluateUser user) {
            this.user = user;
        }

        public List<EvaluateItem> getReplies() {
            return replies;
        }

        public void setReplies(List<EvaluateItem> replies) {
            this.replies = replies;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        /**
         * Author of the item, with nickname and photo stored as plain strings; either may be null.
         */
        public static class EvaluateUser implements FLProguardBean {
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
    }

    /**
     * Same fields as EvaluateItem minus replies and the empty flag, with its own nested user type,
     * so the two shapes are not interchangeable.
     */
    public static class ListBean implements FLProguardBean {
        private String content;
        private int score;
        private long created_at;
        private ArrayList<String> image_urls;
        private UserBean user;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public ArrayList<String> getImage_urls() {
            return image_urls;
        }

        public void setImage_urls(ArrayList<String> image_urls) {
            this.image_urls = image_urls;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Field-for-field copy of EvaluateUser, but a distinct type.
         */
        public static class UserBean implements FLProguardBean {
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
    }

    /**
     * Has no fields of its own; it only scopes TagsBean.
     */
    public static class AggsBean implements FLProguardBean {

        public static class TagsBean implements FLProguardBean {
            private int id;
            private String name;
            private int count;
            /**
             * Mutable selection flag carried with the tag; defaults to false.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
