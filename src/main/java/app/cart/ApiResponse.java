/*
 * Plain holder for a response envelope: a data payload, an error message and an integer error
 * code, each read and written through its own getter and setter.
 */
package app.cart;

public class ApiResponse {
    private Object data;
    private String errmsg;
    private int errno;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
