package scanevent;

/**
 * Tells the scan screen to hold back read codes (noShowContent) or to take them again.
 */
public class ScanContentEvent {

    private final boolean noShowContent;

    public ScanContentEvent(boolean noShowContent) {
        this.noShowContent = noShowContent;
    }

    public boolean isNoShowContent() {
        return noShowContent;
    }
}
