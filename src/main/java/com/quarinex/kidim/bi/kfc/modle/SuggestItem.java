package com.quarinex.kidim.bi.kfc.modle;

/**
 * Suggested questions for what the user is typing.
 */
public class SuggestItem {
}
