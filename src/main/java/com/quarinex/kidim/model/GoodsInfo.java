package com.quarinex.kidim.model;

/**
 * Product shown in the chat header.
 */
public class GoodsInfo {
}
