/*
 * Models a bus message whose content is a NoticeDetail, and defines the nested types that message
 * data maps onto. NoticeDetail carries a notice type, a target id, a display priority, a string
 * map of content and an OriginalMessage with its own content type, content and business type
 * strings. TimedNotice and LinkNotice implement NotificationSpec, and each turns its icon, title,
 * message, link and seconds value into a Notification through Notification.Builder in
 * toNotification. StatusCodes groups three string codes for callers to compare against.
 */
package app.notice;

import android.text.TextUtils;

import java.util.Map;

import message.BusEnvelope;
import notification.Notification;
import notification.NotificationSpec;

/**
 * 消息总线
 */
public class NoticeMessage implements BusEnvelope {

    private String busType;

    private NoticeDetail content;


    /**
     * Interface fields are implicitly public static final, so these are compile-time string
     * constants; because they are strings, compare them with equals, not ==.
     */
    public interface StatusCodes {
        String CODE_ZERO = "0";
        String CODE_ONE = "1";
        String CODE_TWO = "2";
    }

    /**
     * Payload of the envelope; unlike ContentMessage.ContentObj it has no sceneType field and no
     * toString override.
     */
    public static class NoticeDetail {
        private String noticeType;
        private String targetId;
        /**
         * 消息显示优先级
         */
        private String appShowPriority;
        private OriginalMessage originalMsg;

        /**
         * Free-form key/value pairs; the getter hands back this same map reference, so a caller
         * that edits the returned map changes this detail.
         */
        private Map<String, String> content;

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

        public String getAppShowPriority() {
            return appShowPriority;
        }

        public void setAppShowPriority(String appShowPriority) {
            this.appShowPriority = appShowPriority;
        }

        public OriginalMessage getOriginalMsg() {
            return originalMsg;
        }

        public void setOriginalMsg(OriginalMessage originalMsg) {
            this.originalMsg = originalMsg;
        }
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public NoticeDetail getContent() {
        return content;
    }

    public void setContent(NoticeDetail content) {
        this.content = content;
    }

    /**
     * ContentMessage.ContentObj also uses this type, so changes to its fields affect both message
     * shapes.
     */
    public static class OriginalMessage {
        private String contentType;
        private String content;
        private String businessType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }
    }


    //--------------------------------接口对象定义----------------------------------------------
    public static class TimedNotice implements NotificationSpec {
        private String icon;
        private String title;
        private String message;
        /**
         * 单位是秒
         */
        private int time;
        private String link;


        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Builds a Notification with auto-cancel and alert both forced to true; time is in
         * seconds, so a value of 5 becomes setTimeMillis(5000).
         */
        @Override
        public Notification toNotification(String routePath) {

            Notification.Builder notificationBuilder = new Notification.Builder();

            // The route path falls back to link when routePath is null or empty, because
            // TextUtils.isEmpty covers both cases; otherwise the given routePath wins, while link
            // is still set on its own.
            return notificationBuilder
                    .setIcon(icon)
                    .setTitle(title)
                    .setMessage(message)
                    .setTimeMillis(time * 1000)
                    .setLink(link)
                    .setAutoCancel(true)
                    .setAlert(true)
                    .setRoutePath(TextUtils.isEmpty(routePath) ? link : routePath)
                    .build();
        }
    }

    /**
     * Same fields and the same notification output as TimedNotice; only the order of the builder
     * setter calls differs.
     */
    public static class LinkNotice implements NotificationSpec {
        private String icon;
        /**
         * 通知标题
         */
        private String title;
        /**
         * 通知内容
         */
        private String message;
        private String link;
        /**
         * 单位是秒
         */
        private int time;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * Each call makes a fresh builder, so one LinkNotice can produce several independent
         * Notifications. Each resolves its route the same way: routePath if it is non-empty, else
         * link.
         */
        @Override
        public Notification toNotification(String routePath) {

            Notification.Builder notificationBuilder = new Notification.Builder();

            return notificationBuilder
                    .setIcon(icon)
                    .setTitle(title)
                    .setMessage(message)
                    .setLink(link)
                    .setTimeMillis(time * 1000)
                    .setAutoCancel(true)
                    .setAlert(true)
                    .setRoutePath(TextUtils.isEmpty(routePath) ? link : routePath)
                    .build();
        }
    }
}
