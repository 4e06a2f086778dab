package prirono;

import java.util.Objects;

public final class Assertions {

	public static void checkNotNull(Object value) {
		Objects.requireNonNull(value);
	}

	/**
	 * Logs the failure, then throws it. Callers do not continue past a false condition.
	 */
	public static void assertTrueOrThrow(boolean condition, String message) {
		if (condition) {
			return;
		}

		AssertionFailure failure = new AssertionFailure(message);
		LogFacade.logFallback(failure, "Assertion failed", "assert");
		throw failure;
	}

	/**
	 * Only logs; execution continues after a false condition.
	 */
	public static void logAssertion(boolean condition, String message) {
		if (condition) {
			return;
		}

		LogFacade.logFallback(message, "Assertion failed", "assert");
	}

	public static void checkNotNullWithMessage(Object value, String message) {
		Objects.requireNonNull(value, message);
	}

	/**
	 * An internal invariant; a broken one is logged and thrown.
	 */
	public static void checkInvariant(boolean condition, String message) {
		assertTrueOrThrow(condition, message);
	}

	/**
	 * A failed assertion (such as a concurrent modification) is logged and thrown.
	 */
	public static void assertion(boolean condition, String message) {
		assertTrueOrThrow(condition, message);
	}

	public static void trueOrThrow(boolean condition, String message) {
		assertTrueOrThrow(condition, message);
	}

	/**
	 * Only logs, like logAssertion.
	 */
	public static void assertTrue(boolean condition, String message) {
		logAssertion(condition, message);
	}
}
