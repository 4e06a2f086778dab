package prirono.platform;

/**
 * The credentials a connection route gives its proxy.
 */
public interface ProxyAuth {
}
