// Stand-in for SlimAdapter (net.idik:slimadapter, not on Maven Central): binds one data item to its row.
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {

    void onInject(T data, IViewInjector injector);
}
