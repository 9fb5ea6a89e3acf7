/*
 * Combines several UrlInterceptors into one. intercept offers the uri to each added interceptor in
 * insertion order until one reports it handled, then to the caller's next interceptor if none did.
 * Every inner call gets null as its next. Afterwards, whether the uri was handled or not, a uri
 * whose source parameter is shop sends a click tracking event.
 */
package app.renvorio;

import android.text.TextUtils;

import com.quarinex.component.function.statistic.TrackModule;

import app.core.Internal;

import app.common.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description 拦截器模式</p>
 **/

public class ChainInterceptor implements UrlInterceptor {

    public static class Builder {

        /**
         * The built chain receives this same list without copying it, so adding to the Builder
         * after build() also changes that chain.
         */
        private List<UrlInterceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(UrlInterceptor it) {
            if (interceptors == null) {
                throw new IllegalStateException("interceptors == null");
            }
            interceptors.add(it);
            return this;
        }

        public ChainInterceptor build() {
            return new ChainInterceptor(this);
        }
    }

    private List<UrlInterceptor> interceptors;

    private ChainInterceptor(Builder builder) {
        this.interceptors = builder.interceptors;
    }

    @Override
    public boolean intercept(InterceptorHost host, String uri, String from, UrlInterceptor next) {
        // A null or empty uri returns false at once, before any interceptor runs and without
        // tracking.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        boolean isConsumed = false;
        for (UrlInterceptor it : interceptors) {
            // let each interceptor in the chain try to handle it
            isConsumed = it.intercept(host, uri, from, null);
            if (isConsumed) {
                break;
            }
        }
        if (!isConsumed && next != null) {
            isConsumed = next.intercept(host, uri, from, null);
        }
        trackShopClick(uri);
        return isConsumed;
    }

    private void trackShopClick(String uri) {
        if (TextUtils.isEmpty(uri)) return;
        String skuId = UrlUtil.getQueryParameter(uri, "skuid");
        String storeId = UrlUtil.getQueryParameter(uri, "storeid");
        String type = UrlUtil.getQueryParameter(uri, "type");
        String sence = UrlUtil.getQueryParameter(uri, "sence");
        String source = UrlUtil.getQueryParameter(uri, "source");
        try {
            // Example: a uri with source=shop and skuid=12 sends params whose skuid is 12;
            // source=Shop does not match, because the comparison is exact.
            if (TextUtils.equals("shop", source)) {
                JSONObject json = new JSONObject();
                json.put("skuid", skuId);
                json.put("storeid", storeId);
                json.put("type", type);
                json.put("sence", sence);
                TrackModule track = new TrackModule.Builder()
                        .setBusinessType("001")
                        .setPageId("090101")
                        .setEventId("200415")
                        .setParams(json.toString()).build();
                // Requires Internal's TrackClient to be set; only JSONException is caught here, so
                // any other failure propagates out of intercept.
                Internal.getInstance().getTrackClient().track(TrackModule.MaiDianType.CLICK, track);
            }
        } catch (JSONException e) {

        }
    }
}
