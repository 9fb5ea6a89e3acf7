/*
 * An empty class that declares no members and carries no data.
 */
package com.quarinex.applogin.eventbus;

public class EventTag {
}
