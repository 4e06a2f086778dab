package prirono.platform;

/**
 * The host information of a plain JVM.
 */
final class DefaultHostInfo implements HostInfo {
}
