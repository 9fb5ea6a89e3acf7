package com.quarinex.kidim.model;

/**
 * The chat screen's bottom panel configuration.
 */
public class ImBottomPannelResponse {
}
