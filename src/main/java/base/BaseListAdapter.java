package base;

/**
 * adapter.BaseListAdapter under the base package name.
 */
public abstract class BaseListAdapter<T> extends adapter.BaseListAdapter<T> {
}
