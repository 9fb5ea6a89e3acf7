/*
 * A plain mutable holder pairing an integer status with an integer count; both stay zero until
 * set.
 */
package catalogmodel;

public class CategoryState {
    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
