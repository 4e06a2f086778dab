package prirono;

/**
 * Assertion entry points of the core classes; they behave like those of {@link Assertions}.
 */
public final class Check {
    private Check() {
    }

    /** Logs and throws when condition is false. */
    public static void assertTrueOrThrow(boolean condition, String message) {
        Assertions.assertTrueOrThrow(condition, message);
    }

    /** Only logs when condition is false; the caller goes on. */
    public static void logAssertion(boolean condition, String message) {
        Assertions.logAssertion(condition, message);
    }
}
