package prirono;

/**
 * Assertion entry points; they behave like those of {@link Assertions}.
 */
public final class Asserts {
    private Asserts() {
    }

    /** Logs and throws when condition is false. */
    public static void assertTrueOrThrow(boolean condition, String message) {
        Assertions.assertTrueOrThrow(condition, message);
    }

    /** Only logs when condition is false. */
    public static void assertTrue(boolean condition, String message) {
        Assertions.assertTrue(condition, message);
    }
}
