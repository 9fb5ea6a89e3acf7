/*
 * Route handler that sends the user to the store list before the "sxtopup" route whenever no store
 * entity id is set. In every other case the request is passed on.
 */
package router.intercept;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;

import router.handler.RouteHandler;
import router.request.RouteRequest;
import router.callback.RouteCallback;

public class TopupInterceptor implements RouteHandler {

    @Override
    public void intercept(Context context, RouteRequest request, RouteCallback callback) {
        // The path must equal "sxtopup" exactly. A null request skips this check and is passed to
        // onContinue as null.
        if (request != null && TextUtils.equals("sxtopup", request.getPath()) && TextUtils.isEmpty(StoreUtils.getEntityid())) {
            // 未选择门店时先跳转到门店列表
            Router.getInstance().build("sxstorelist").withBoolean("goMain", false).navigate(context);
            callback.onInterrupt(null);
            return;
        }
        callback.onContinue(request);
    }
}
