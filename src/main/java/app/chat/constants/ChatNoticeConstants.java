/*
 * Notice type codes kept as numeric strings, fixed identifier strings, and one view key. Because
 * the types are Strings, a check against them must use equals on text such as "10" rather than
 * compare ints.
 */
package app.chat.constants;

/**
 * 通知类型与 id 常量。
 */
public interface ChatNoticeConstants {
    String TYPE_1 = "1";
    String TYPE_2 = "2";
    String TYPE_6 = "6";
    String TYPE_10 = "10";
    String TYPE_11 = "11";
    String TYPE_21 = "21";

    /**
     * Each id is matched as exact text, so any change to its case or hyphens makes it a different
     * key.
     */
    String ID_1 = "a7088d5a-6e24-4e8c-907c-8c5b1fa2af5e";
    String ID_2 = "e17a0df6-0459-40b0-ad38-90e2ab91d6b0";
    String ID_3 = "0952551d-eba1-46b2-8b88-e0d9a9a37221";
    String ID_4 = "8458c34f-3734-46e4-9187-94a0663de5f3";
    String ID_5 = "927b5f9a-70bd-4901-b4e9-c7b87d295f76";
    String ID_6 = "81b20399-09de-4c37-b60d-1ef3d50aba1f";
    String ID_7 = "eeb9ad87-a129-482a-bd8a-e8ca7359dde2";
    String ID_8 = "44a67e95-736e-44ce-80ab-a3272e72f523";
    String ID_9 = "08842b85-b87b-4cbc-93ea-042b6a87bf45";
    String ID_10 = "caa06e73-9f53-42ac-a2ca-dd385acd90e9";

    String NOTICE_NOT_SUPPORT_VIEW = "notice_not_support_view";
}
