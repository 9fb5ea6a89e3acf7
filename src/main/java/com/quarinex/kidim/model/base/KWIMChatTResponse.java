/*
 * Generic reply wrapper whose result type T is picked by the caller, for example
 * ChatSendMsgResponse for a send or List<ChatRecord> for the conversation records. Callers in this
 * code check the reply and its content for null before they read the result.
 */
package com.quarinex.kidim.model.base;

/**
 * Common reply of the chat server: {"success":true,"msg":"","content":{"result":T}}.
 */
public class KWIMChatTResponse<T> {

    /**
     * A primitive boolean, so it reads false whenever it is not set.
     */
    private boolean success;
    private String msg;
    private Content<T> content;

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

    public Content<T> getContent() {
        return content;
    }

    public void setContent(Content<T> content) {
        this.content = content;
    }

    public static class Content<T> {
        private T result;

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }
    }
}
