/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

public class PlaceholderBean {
}
