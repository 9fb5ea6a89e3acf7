/*
 * Turns a drag into an offset that follows the finger up to the refresh distance, then adds a
 * damped extra that is capped at one more refresh distance.
 */
package com.quarinex.freshlegend.view.refresh;

/**
 * Google Material Design
 */
public class MaterialDragDistanceConverter implements IDragDistanceConverter {

    @Override
    public float convert(float scrollDistance, float refreshDistance) {
        float originalDragPercent = Math.min(1, Math.abs(scrollDistance / refreshDistance));
        float slingshotDist = refreshDistance;
        // Overshoot past the refresh distance as a fraction clamped to 0..2. For example, refresh
        // 100 and scroll 150 gives 0.5.
        float tensionSlingshotPercent = Math.max(0, Math.min(Math.abs(scrollDistance) - slingshotDist, slingshotDist * 2) / slingshotDist);
        // 0.5 gives (0.125 - 0.015625) * 2 = 0.21875. The extra move is then 43.75, and the result
        // is (int) 143.75 = 143.
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;
        int convertY = (int) ((slingshotDist * originalDragPercent) + extraMove);
        return convertY;
    }
}
