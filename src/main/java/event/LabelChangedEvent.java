package event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * A custom address label typed in the label screen (eventid = the sender's id).
 */
public class LabelChangedEvent extends BaseEvent {

    private final String label;

    public LabelChangedEvent(int eventid, String label) {
        super(eventid);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
