package com.quarinex.freshlegend.view.refresh;

/**
 * 下拉阻尼
 */

public interface SwipeResistance {

    /**
     * 计算阻尼
     *
     * @param givenDistance 下拉位移
     * @param finalDistance 最终固定位移
     * @return 此阻尼下的位移
     */
    float calculateResistance(float givenDistance, float finalDistance);
}
