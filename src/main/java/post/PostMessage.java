/*
 * Mutable pair of a message string and a post flag, both set by the constructor and changeable
 * through setters.
 */
package post;

public class PostMessage {


    private String msg;
    private boolean post;

    public PostMessage(String msg, boolean post) {
        this.msg = msg;
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
