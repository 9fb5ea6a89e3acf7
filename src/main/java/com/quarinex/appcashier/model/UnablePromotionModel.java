package com.quarinex.appcashier.model;

/**
 * One promotion that can't be used for this order, with the reason (row type 4 of the promotion
 * list).
 */
public class UnablePromotionModel extends PromotionItem {
}
