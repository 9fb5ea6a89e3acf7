package com.quarinex.component.base;

/**
 * Supplies the id that events and login requests carry back to their page.
 */
public interface IdProvider {
    int provideId();
}
