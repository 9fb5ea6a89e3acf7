package com.quarinex.freshlegend.ui.home.model;

/**
 * Implemented by CMS models that can decide on their own that they have nothing to show; a page
 * drops a model whose test() returns true.
 */
public interface Condition {

    boolean test();
}
