/*
 * An event with no fields, so only its type tells listeners what happened.
 */
package com.quarinex.applogin.eventbus;

import delegate.IKwRootViewDelegate;

public class FinishLoginEvent implements IKwRootViewDelegate {
}
