/*
 * Load callback for a gift page: page config, consultant data and banner detail, plus a signal
 * once loading is complete.
 */
package app.login;

import com.quarinex.applogin.model.CmsGiftRespModel;
import com.quarinex.applogin.model.ConsultantDataBean;
import com.quarinex.applogin.model.NewCustomerPacksDetail;

public interface GiftInfoListener extends LoadCallback {

    void onGiftLoaded(CmsGiftRespModel.GiftPageConfig giftPageConfig);

    void onUserLoaded(ConsultantDataBean dataBean);

    void onBannerLoaded(NewCustomerPacksDetail datadetail);

    void onLoadComplete();
}
