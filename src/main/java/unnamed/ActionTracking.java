package unnamed;

/**
 * End of a tracked click in the download dialogs (see ClickTracker).
 */
public final class ActionTracking {

    public enum Type {
        Clicked
    }

    private ActionTracking() {
    }

    public static void onActionEnded(Type type) {
        ClickTracker.end();
    }
}
