/*
 * An empty class that declares no fields or methods of its own.
 */
package com.quarinex.applogin.eventbus;

public class EventBase {
}
