package anim;

import android.view.View;

/**
 * Sets a view's transform properties (pivot, rotation) used by page and view animations.
 */
public class ViewAnimHelper {

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    public static void setRotationY(View view, float rotationY) {
        view.setRotationY(rotationY);
    }
}
