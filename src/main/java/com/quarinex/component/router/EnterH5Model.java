package com.quarinex.component.router;

/**
 * Extras of an H5 page, older name of RouterUrlBuilder.
 */
public class EnterH5Model extends RouterUrlBuilder {
}
