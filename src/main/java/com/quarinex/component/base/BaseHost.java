package com.quarinex.component.base;

/**
 * A page that hosts components: identified by its id.
 */
public interface BaseHost extends IdProvider {
}
