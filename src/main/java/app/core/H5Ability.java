/*
 * Host-provided H5 capability: an enabled flag, a lookup by uri, and handler registration.
 */
package app.core;

import common.H5Handler;

import java.util.List;

public interface H5Ability {

 boolean isEnabled();

 boolean hasAbility(String uri);

 void registerHandlers(List<H5Handler> handlers);

}
