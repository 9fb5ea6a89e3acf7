/*
 * Response models for a gift page. The response's data is a GiftPageConfig holding a registration
 * flag and three GiftLink entries: a bottom link and two buttons, each a title-and-link pair.
 * GiftUserStatus is a separate holder of user flags and an invite code, and the response does not
 * refer to it. Both config types implement ItemPlaceHolder and report a fixed order value: 3 for
 * the page config and 2 for the user status.
 */
package com.quarinex.applogin.model;

import android.text.TextUtils;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.RespModel;

/**
 * 新客礼包的连接
 */

public class CmsGiftRespModel extends RespModel {
    private GiftPageConfig data;

    public GiftPageConfig getData() {
        return data;
    }

    public void setData(GiftPageConfig data) {
        this.data = data;
    }

    /**
     * Any of the three links may be null. isComplete checks a link's title and URL but cannot be
     * called on a null GiftLink.
     */
    public static class GiftPageConfig implements ItemPlaceHolder {
        /**
         * This lowercase hasregister is a separate field from GiftUserStatus.hasRegister, and the
         * two are not linked.
         */
        private boolean hasregister;
        private GiftLink bottomLink;
        private GiftLink secondButton;
        private GiftLink firstButton;


        public boolean isHasregister() {
            return hasregister;
        }

        public void setHasregister(boolean hasregister) {
            this.hasregister = hasregister;
        }

        public GiftLink getBottomLink() {
            return bottomLink;
        }

        public void setBottomLink(GiftLink bottomLink) {
            this.bottomLink = bottomLink;
        }

        public GiftLink getSecondButton() {
            return secondButton;
        }

        public void setSecondButton(GiftLink secondButton) {
            this.secondButton = secondButton;
        }

        public GiftLink getFirstButton() {
            return firstButton;
        }

        public void setFirstButton(GiftLink firstButton) {
            this.firstButton = firstButton;
        }

        @Override
        public int getOrder() {
            // A constant 3, which differs from GiftUserStatus's 2.
            return 3;
        }
    }

    public static class GiftLink {

        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * True only when both title and link are non-null and non-empty. For example, a title with
         * an empty link gives false.
         */
        public boolean isComplete() {
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(link);
        }
    }

    public static class GiftUserStatus implements ItemPlaceHolder {

        private boolean hasPost;

        private boolean hasRegister;

        private boolean newUser;

        private boolean firstLogin;

        private String invitecode;

        public boolean isHasPost() {
            return hasPost;
        }

        public void setHasPost(boolean hasPost) {
            this.hasPost = hasPost;
        }

        public boolean isHasRegister() {
            return hasRegister;
        }

        public void setHasRegister(boolean hasRegister) {
            this.hasRegister = hasRegister;
        }

        public boolean isNewUser() {
            return newUser;
        }

        /**
         * Writes newUser, but its name does not match the field or the isNewUser getter, so
         * callers must use this exact name.
         */
        public void setNew(boolean aNew) {
            this.newUser = aNew;
        }

        public boolean isFirstLogin() {
            return firstLogin;
        }

        public void setFirstLogin(boolean firstLogin) {
            this.firstLogin = firstLogin;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        @Override
        public int getOrder() {
            // A constant 2, the same value ConsultantRespModel and LoginGroupChatModel return.
            return 2;
        }
    }
}
