package scanevent;

/**
 * A code entered on the "扫一扫" screen; source tells where it came from (1: typed in by hand).
 * It is an event.BarcodeScanEvent too, so the scan screen's product lookup handles it.
 */
public class BarcodeScanEvent extends event.BarcodeScanEvent {

    private final int source;

    public BarcodeScanEvent(int eventid, String barCode, int source) {
        super(eventid, barCode);
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
