/*
 * Lets a load-more footer be told its current state as an int code.
 */
package com.quarinex.freshlegend.view.footer;

public interface ILoadMoreFooter {
    void setState(int state);
}
