package com.quarinex.component.view.recommend;

/**
 * A recommend card listener that only cares about taps on the product.
 */
public abstract class ProductClickListener implements IRecommendListener {

    @Override
    public void onAdd2CartClick(RecommendModel model) {
    }

    @Override
    public void onPostExposureEvent(RecommendModel model) {
    }
}
