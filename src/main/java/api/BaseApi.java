package api;

import service.BaseProvider;

/**
 * Base of the request interfaces that are handed out as providers (route type PROVIDER), so
 * ProviderRouter.loadProvider can return them; the router calls attach once with the
 * application context before the first use.
 */
public interface BaseApi extends BaseProvider {
}
