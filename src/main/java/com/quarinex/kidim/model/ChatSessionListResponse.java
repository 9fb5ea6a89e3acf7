/*
 * Mirrors the nesting of the HOME_LIST reply: success and msg at the top, then content, result and
 * the rows list of ChatSessionMsg. Each level is a bean whose getters and setters match the JSON
 * keys.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;

/**
 * Reply of HOME_LIST: {"success":true,"msg":"","content":{"result":{"rows":[...]}}}.
 */
public class ChatSessionListResponse {

    private boolean success;
    private String msg;
    private Content content;

    /**
     * Named getSuccess rather than isSuccess; reads false both on a failed reply and when the
     * field was never set.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        /**
         * rows is reached through getContent().getResult().getRows(), and any level may be null
         * when it was never set.
         */
        private ArrayList<ChatSessionMsg> rows;

        public ArrayList<ChatSessionMsg> getRows() {
            return rows;
        }

        public void setRows(ArrayList<ChatSessionMsg> rows) {
            this.rows = rows;
        }
    }
}
