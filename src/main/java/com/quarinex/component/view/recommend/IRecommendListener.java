package com.quarinex.component.view.recommend;

/**
 * What a recommend card reports: a tap on the product or its cart button, and that it was shown.
 */
public interface IRecommendListener {

    void onProductClick(RecommendModel model);

    void onAdd2CartClick(RecommendModel model);

    void onPostExposureEvent(RecommendModel model);
}
