package com.chinaums.pppay;

/**
 * Names the card selection step (pageFrom of the password screen opened while choosing a card).
 */
public final class CardSelectPage {
}
