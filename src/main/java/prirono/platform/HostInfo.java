package prirono.platform;

/**
 * Describes the host the platform runs on.
 */
public interface HostInfo {
}
