/*
 * Turns a raw pull distance into a damped offset that follows the finger up to finalDistance and
 * then adds a shrinking extra, which tops out at twice finalDistance.
 */
package com.quarinex.freshlegend.view.refresh;

public class DefaultSwipeResistance implements SwipeResistance {
    @Override
    public float calculateResistance(float givenDistance, float finalDistance) {
        float percent = Math.min(1f, Math.abs(givenDistance / finalDistance));

        float scrollDistance = finalDistance;
        float surplus = Math.abs(givenDistance) - scrollDistance;

        float tensionPercent = Math.max(0, Math.min(surplus, scrollDistance * 2) / scrollDistance);
        double closeTo = (double) tensionPercent / 4;
        double extendDistance = closeTo - Math.pow(closeTo, 2);

        // For example, with final 100 and given 150: percent 1, tension 0.5, closeTo 0.125 and
        // extra 0.109375*400 = 43.75, so the result is truncated to 143.
        float calculate = (int) (finalDistance * percent + (float) extendDistance * 2 * scrollDistance * 2);
        return calculate;
    }
}
