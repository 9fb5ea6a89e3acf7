/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.quarinex.freshlegend.ui.login.event;

public class LogStateChangeEvent {
}
