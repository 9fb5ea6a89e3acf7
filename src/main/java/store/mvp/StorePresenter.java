/*
 * Loads one store for a position and store code, and passes the response or the error message to
 * the attached StoreView. loadStore starts the request, and detachView cancels it before the view
 * is released.
 */
package store.mvp;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.component.mvp.BasePresenter;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;

import api.StoreApi;

public class StorePresenter extends BasePresenter<StoreView> {

    private StoreApi storeRequest = new StoreApi();

    public void loadStore(String lat, String lng, String storeCode) {

        // Rebuilds the request object if it is null.
        if(storeRequest == null){
            storeRequest = new StoreApi();
        }

        storeRequest.fetchStore(lat, lng, storeCode, new RequestCallback<KWIMStoreModelResponse>() {
            @Override
            public void onSuccess(KWIMStoreModelResponse model) {
                super.onSuccess(model);

                // The callback may arrive after the view is detached, so the view is used only
                // while it is attached.
                if (isViewAttached()) {
                    getView().showStore(model);
                }
            }

            @Override
            public void onFail(KidException error) {
                super.onFail(error);

                if (isViewAttached()) {
                    // An error with an empty or null message is dropped, and the view is not told.
                    if(!TextUtils.isEmpty(error.getMessage())){
                        getView().showError(error.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void detachView() {
        // Cancel runs before super.detachView so that no callback reaches a view that is going
        // away.
        if (storeRequest != null) {
            storeRequest.cancel();
        }
        super.detachView();
    }
}
