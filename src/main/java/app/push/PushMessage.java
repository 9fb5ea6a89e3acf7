/*
 * Describes a push notice that can be written out as JSON. The outer object holds busType and a
 * NoticeBody. NoticeBody holds the notice and scene types, the target and sender user ids, and a
 * ContentDetail with an app code, a business key and a message id. toJson hands the whole tree to
 * fastjson, which reads the public getters, so the JSON keys follow the getter names and the
 * nesting places content inside content.
 */
package app.push;

import com.alibaba.fastjson.JSON;

import message.JsonConvertible;

public class PushMessage implements JsonConvertible {

    private String busType;

    private NoticeBody content;

    /**
     * Static nested classes with implicit no-argument constructors and getter/setter pairs, which
     * is the shape fastjson reads and fills by reflection.
     */
    public static class NoticeBody {
        private String noticeType;
        private String targetId;
        private String fromUserId;
        private String sceneType;
        private ContentDetail content;

        public static class ContentDetail {
            private String appCode;
            private String businessKey;
            private String msgId;

            public String getAppCode() {
                return appCode;
            }

            public void setAppCode(String appCode) {
                this.appCode = appCode;
            }

            public String getBusinessKey() {
                return businessKey;
            }

            public void setBusinessKey(String businessKey) {
                this.businessKey = businessKey;
            }

            public String getMsgId() {
                return msgId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }
        }

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public ContentDetail getContent() {
            return content;
        }

        public void setContent(ContentDetail content) {
            this.content = content;
        }
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public NoticeBody getContent() {
        return content;
    }

    public void setContent(NoticeBody content) {
        this.content = content;
    }

    /**
     * Serializes on every call with nothing cached, so the string reflects the field values at
     * that moment.
     */
    @Override
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
