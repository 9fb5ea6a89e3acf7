/*
 * Damps pull-to-refresh drags: the result follows the drag up to refreshDistance, then grows more
 * and more slowly, and it is cut to a whole number.
 */
package com.quarinex.kidsoder.view.refresh;

public class MaterialDragDistanceConverter implements IDragDistanceConverter {

    @Override
    public float convert(float totalDragDistance, float refreshDistance) {
        // drag beyond the refresh distance is damped by a tension curve
        float originalDragPercent = Math.abs(totalDragDistance / refreshDistance);
        float dragPercent = Math.min(1f, originalDragPercent);
        final float extraOS = Math.abs(totalDragDistance) - refreshDistance;
        final float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, refreshDistance * 2) / refreshDistance);
        final float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        final float extraMove = refreshDistance * tensionPercent * 2;
        // With refreshDistance 100, a drag of 50 gives 50, and a drag of 300 gives 100 plus an
        // extraMove of 100, so 200, the most it can return.
        return (int) ((refreshDistance * dragPercent) + extraMove);
    }
}
