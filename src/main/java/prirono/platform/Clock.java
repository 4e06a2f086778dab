package prirono.platform;

/**
 * The clock of a plain JVM platform.
 */
final class Clock {
}
