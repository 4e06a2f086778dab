package unnamed;

/**
 * End of a tracked click on the secure-device screen (see ClickTracker).
 */
public final class InteractionTracker {

    public enum Action {
        Clicked
    }

    private InteractionTracker() {
    }

    public static void onInteractionEnd(Action action) {
        ClickTracker.end();
    }
}
