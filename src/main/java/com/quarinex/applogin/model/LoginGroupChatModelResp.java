/*
 * The response's payload sits under content, not data. It wraps a GroupChatInfo result with a
 * business key, group name, notice and avatar, all strings. The middle layer implements
 * ItemPlaceHolder with a fixed order of 2. That middle layer, not the outer response, is the type
 * LoginModelBundle stores.
 */
package com.quarinex.applogin.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.RespModel;

import delegate.IKwRootViewDelegate;

public class LoginGroupChatModelResp extends RespModel implements IKwRootViewDelegate {

    /**
     * Named content, unlike the data field used by the other response wrappers here.
     */
    private LoginGroupChatModel content;

    public LoginGroupChatModel getContent() {
        return content;
    }

    public void setContent(LoginGroupChatModel content) {
        this.content = content;
    }

    public static class LoginGroupChatModel implements ItemPlaceHolder, IKwRootViewDelegate {

        /**
         * Null until set, so readers of the group details must check it first.
         */
        private GroupChatInfo result;

        public GroupChatInfo getResult() {
            return result;
        }

        public void setResult(GroupChatInfo result) {
            this.result = result;
        }

        @Override
        public int getOrder() {
            // A constant 2.
            return 2;
        }

        public static class GroupChatInfo implements IKwRootViewDelegate {
            private String businessKey;
            private String groupName;
            private String groupNotice;
            private String groupAvatar;

            public String getBusinessKey() {
                return businessKey;
            }

            public void setBusinessKey(String businessKey) {
                this.businessKey = businessKey;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getGroupNotice() {
                return groupNotice;
            }

            public void setGroupNotice(String groupNotice) {
                this.groupNotice = groupNotice;
            }

            public String getGroupAvatar() {
                return groupAvatar;
            }

            public void setGroupAvatar(String groupAvatar) {
                this.groupAvatar = groupAvatar;
            }
        }
    }
}
