/*
 * View callbacks for recommendations and sharing, which CashierPresenter calls only on a view that
 * implements this interface.
 */
package com.quarinex.appcashier.presenter;

import com.quarinex.appcashier.model.RecommendRespModel;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;

public interface CashierRecommendView extends CashierView {

    /**
     * The presenter never reports success to the page callback itself.
     */
    void showRecommend(int page, int pageSize, RecommendRespModel model, PageCallback<ItemPlaceHolder> callback);

    void showShare(String link, String notifyImage, String notifyTitle, String notifyDepict, String notifyIcon);

    void setRedShareInfo(RecommendRespModel.RedShareInfo redShareInfo);
}
