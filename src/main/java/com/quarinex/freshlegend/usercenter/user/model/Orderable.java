/*
 * Declares an integer order; DefaultOrderable always returns 1000.
 */
package com.quarinex.freshlegend.usercenter.user.model;

public interface Orderable {
	int getOrder();

	public static class DefaultOrderable implements Orderable {

		@Override
		public int getOrder() {
			return 1000;
		}

	}
}
