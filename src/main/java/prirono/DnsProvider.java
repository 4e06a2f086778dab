package prirono;

import java.net.UnknownHostException;

/**
 * Resolves host names to addresses.
 */
public interface DnsProvider {
    IpAddress[] resolve(String hostName) throws UnknownHostException;
}
