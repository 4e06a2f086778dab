package prirono;

import java.net.UnknownHostException;
import prirono.util.OctoException;

/**
 * Wrapper for dns providers. Literal addresses are parsed here; other names
 * are passed on to the wrapped provider.
 */
public final class LiteralDnsProvider implements DnsProvider {
    private final DnsProvider dns;

    public LiteralDnsProvider(DnsProvider dns) {
        this.dns = dns;
    }

    @Override
    public IpAddress[] resolve(String hostName) throws UnknownHostException {
        // Literal addresses never reach the wrapped provider. A parse failure is reported as
        // UnknownHostException, like a failed lookup.
        if (BaseEndpoint.isLiteralAddress(hostName)) {
            try {
                return new IpAddress[] { new IpAddress(hostName) };
            } catch (OctoException pe) {
                throw new UnknownHostException(pe.toString());
            }
        }
        
        return dns.resolve(hostName);
    }
    
    @Override
    public String toString() {
        return "DNSProviderLiteral(" + dns + ")";    
    }
}
