/*
 * A footer that is told its load-more state as an int code.
 */
package com.quarinex.kidsoder.view.footer;

public interface ILoadMoreFooter {
	void setState(int state);
}
