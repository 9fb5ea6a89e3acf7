/*
 * Callbacks that StorePresenter uses to hand a loaded store response or a non-empty error message
 * to the screen.
 */
package store.mvp;

import com.quarinex.component.mvp.MvpView;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;

public interface StoreView extends MvpView {

    void showStore(KWIMStoreModelResponse response);

    void showError(String message);

}
