package prirono;

/**
 * Runs when the DNS probe of an IPv6 prefix detection is done: evaluates the addresses it found.
 */
public final class DnsProbeCallback implements Runnable {
    private final Ipv6PrefixDetector detector;

    public DnsProbeCallback(Ipv6PrefixDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        new Ipv6DetectionTask(detector).run();
    }

    @Override
    public String toString() {
        return "DNS probe done for " + detector;
    }
}
