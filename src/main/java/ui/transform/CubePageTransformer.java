/*
 * Rotates pages about their vertical centre line: pages at or left of centre pivot on their right
 * edge and pages to the right pivot on their left edge. Pages with a position above 1 are left as
 * they are.
 */
package ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import anim.ViewAnimHelper;

/**
 * 魔方切换动画
 */
public class CubePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= 0f) {
            ViewAnimHelper.setPivotX(page, page.getMeasuredWidth());
            ViewAnimHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
            // Rotation is 90 times position, so -0.5 gives -45 degrees, 0 gives none, and -2 gives
            // -180.
            ViewAnimHelper.setRotationY(page, 90f * position);
        } else if (position <= 1f) {
            ViewAnimHelper.setPivotX(page, 0f);
            ViewAnimHelper.setPivotY(page, page.getMeasuredHeight() * 0.5f);
            ViewAnimHelper.setRotationY(page, 90f * position);
        }
    }
}
