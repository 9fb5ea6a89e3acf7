/*
 * Fixes each model's order from the subclass's defaultOrder at construction; getOrder throws
 * IllegalArgumentException for 999 or 1000.
 */
package com.quarinex.freshlegend.usercenter.user.model;

public abstract class OrderedModel implements Orderable {
	protected int order;

	public OrderedModel() {
		// defaultOrder runs inside this constructor, before subclass fields are initialized, so it
		// should return a constant.
		order = defaultOrder();
	}

	protected abstract int defaultOrder();

	@Override
	public final int getOrder() {
		if (order == 999 || order == 1000) {
			throw new IllegalArgumentException("order must not 999\u30011000");
		}
		return order;
	}

}
