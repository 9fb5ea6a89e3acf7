/*
 * Resolves provider implementations by route name through the router and hands them back through a
 * callback. A found route of provider type is cast to the caller's type and delivered. A route of
 * another type, an exception during delivery, or a missing route leads to onFailure; a missing
 * route also shows a toast. init must store a context first, because that toast uses it.
 */
package routing;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarinex.router.Router;
import com.quarinex.router.enums.RouteType;

import routecallback.NavigationCallback;

import router.request.RouteRequest;

import service.BaseProvider;

public class ProviderRouter {

    /**
     * Held statically and used only for the toast shown when a route is missing.
     */
    private static Context appContext;

    /**
     * 需要在ProviderRouter使用前初始化，建议在Application的onCreate中，例如：ProviderRouter.init(this);
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        appContext = context;
    }

    /**
     * 获取provider，需要填写ProviderNames中的名称，例如：IUserProvider, IOrderProvider等
     * @see providers.ProviderNames
     *
     * @param providerName  Provider Name，在ProviderNames中定义
     * @param providerCallback 回调
     * @param <T>   类型
     */
    public static <T extends BaseProvider> void loadProvider(final String providerName, final ProviderCallback<T> providerCallback) {
        // An empty name or a null callback returns silently, and no callback is ever invoked.
        if (!TextUtils.isEmpty(providerName)
                && null != providerCallback) {
            Router.getInstance().build(providerName)
                    .prepare()
                    .navigation(null, new NavigationCallback() {
                        @Override
                        public void onFound(RouteRequest routeRequest) {
                            if (routeRequest.getType() == RouteType.PROVIDER) {
                                try {
                                    // The generic cast is unchecked, so a type mismatch shows up
                                    // later at the caller. Only an exception thrown here or inside
                                    // onProvider is turned into onFailure.
                                    T provider = (T) routeRequest.getProvider();
                                    providerCallback.onProvider(provider);
                                } catch (Exception e) {
                                    providerCallback.onFailure();
                                }

                            } else {
                                providerCallback.onFailure();
                            }
                        }

                        @Override
                        public void onLost(RouteRequest routeRequest) {
                            Toast.makeText(appContext, providerName + " : implementation class is not found", Toast.LENGTH_LONG)
                                    .show();
                            providerCallback.onFailure();
                        }
                    });
        }

    }

    public static  abstract class ProviderCallback<T extends BaseProvider> {

        public abstract void onProvider(T provider);

        /**
         * The default does nothing, so callers that need failure handling override it.
         */
        public void onFailure() {

        }
    }
}
