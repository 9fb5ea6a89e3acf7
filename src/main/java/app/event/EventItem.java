/*
 * Event type that carries only an integer action code, which it hands to BaseEvent.
 */
package app.event;

import com.quarinex.freshlegend.event.BaseEvent;

public class EventItem extends BaseEvent {
    public EventItem(int action) {
        super(action);
    }
}
