/*
 * Holds a single mutable mini flag, set at construction and changeable afterwards.
 */
package mini;

public class MiniConfig {

    public MiniConfig(boolean mini) {
        this.mini = mini;
    }

    private boolean mini;

    public boolean isMini() {
        return mini;
    }

    public void setMini(boolean mini) {
        this.mini = mini;
    }
}
