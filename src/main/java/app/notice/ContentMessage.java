/*
 * Carries a bus message as a busType string plus one ContentObj payload, filled and read only
 * through setters and getters. ContentObj holds the scene and notice types, a target id, a
 * string-to-string content map, a display priority string and an original message. That original
 * message uses NoticeMessage.OriginalMessage instead of a type of its own, so the two message
 * shapes share it.
 */
package app.notice;

import java.util.Map;

import message.BusEnvelope;

public class ContentMessage implements BusEnvelope{

    private String busType;

    private ContentObj content;

    /**
     * Mutable holder whose fields all start null until their setters run; the getters return the
     * stored references, the content map included, as they are.
     */
    public static class ContentObj {
        private String sceneType;
        private String noticeType;
        private String targetId;
        private Map<String, String> content;
        private String appShowPriority;
        private NoticeMessage.OriginalMessage originalMsg;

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

        public Map<String, String> getContent() {
            return content;
        }

        public void setContent(Map<String, String> content) {
            this.content = content;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public String getAppShowPriority() {
            return appShowPriority;
        }

        public void setAppShowPriority(String appShowPriority) {
            this.appShowPriority = appShowPriority;
        }

        public NoticeMessage.OriginalMessage getOriginalMsg() {
            return originalMsg;
        }

        public void setOriginalMsg(NoticeMessage.OriginalMessage originalMsg) {
            this.originalMsg = originalMsg;
        }

        /**
         * Prints only noticeType, targetId and content, so sceneType, appShowPriority and
         * originalMsg never show in this text.
         */
        @Override
        public String toString() {
            return "ContentObj{" +
                    "noticeType='" + noticeType + '\'' +
                    ", targetId='" + targetId + '\'' +
                    ", content=" + content +
                    '}';
        }
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }
}
