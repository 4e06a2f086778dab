package unnamed;

/**
 * End of a tracked click in the download settings (see ClickTracker).
 */
public final class EventLogger {

    public enum EventType {
        Clicked
    }

    private EventLogger() {
    }

    public static void onExit(EventType type) {
        ClickTracker.end();
    }
}
