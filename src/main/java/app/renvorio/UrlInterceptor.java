package app.renvorio;

import android.content.Context;

import com.quarinex.component.base.BaseHost;

/**
 * <p>Description: 拦截并处理URL的拦截器</p>
 */

public interface UrlInterceptor {

    /**
     * @param host      宿主
     * @param uri       uri
     * @param from      来源
     * @param next      如果本拦截器无法处理，转发给下一个拦截器
     * @return true:本拦截器处理了该url, 事件已分发;false:不处理
     */
    boolean intercept(InterceptorHost host, String uri, String from, UrlInterceptor next);

    /**
     * Host passed to every interceptor in a chain; it adds a Context supplier to BaseHost.
     */
    interface InterceptorHost extends BaseHost {

        /**
         * Context used by interceptors that start screens or need resources.
         */
        Context provideContext();
    }
}
