/*
 * Empty base view type; the presenter casts it to sub-interfaces before any call.
 */
package com.quarinex.appcashier.presenter;

public interface CashierView {

}
