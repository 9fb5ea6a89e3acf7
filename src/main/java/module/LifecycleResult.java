/*
 * Carries the three arguments of one onActivityResult call as an immutable value: request code,
 * result code and the result Intent, which may be null when the finished activity set no data.
 */
package module;

import android.content.Intent;

/**
 * One onActivityResult call, handed over by KidDialogFragment.bindLifeActivityResult.
 */
public class LifecycleResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public LifecycleResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
