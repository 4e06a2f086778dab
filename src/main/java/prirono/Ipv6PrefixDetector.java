/*
 * Scheduled step that looks up ipv4only.arpa through a child DNS resolver and derives an IPv6
 * prefix from the results. Starting the step creates and starts the resolver and registers a
 * callback for when it finishes. findMatch compares addresses using six fixed position sets, and
 * the static relays let other classes store the result or shut the step down.
 */
package prirono;

import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;
import prirono.collect.util.IIterator;

public final class Ipv6PrefixDetector extends ScheduledStep {

	/**
	 * Each entry lists four positions passed to candidate.matches. Order sets preference, since
	 * findMatch returns the first hit.
	 */
	private static final CircularList candidateSets;
	private DnsResolver dnsProbe;
	private final Runnable probeDone;

	public Ipv6PrefixDetector(Component component) {
		super(component);
		this.probeDone = new DnsProbeCallback(this);
	}

	@Override
	public void onStart() {
		LogFacade.logMessage("Starting ipv6 detection", 20, "IPv6Prefix");
		this.runDetection();
	}

	/**
	 * Each call builds a new resolver and replaces the field. The resolver is added as a child,
	 * started, and only then given the done callback.
	 */
	public void runDetection() {
		this.dnsProbe = new DnsResolver(this.component, "ipv4only.arpa");
		this.addChild(this.dnsProbe);
		this.dnsProbe.start();
		this.dnsProbe.onDone(this.probeDone);
	}

	private void storeResult(PrefixInfo result) {
		this.component.getBridge().config.setIpv6Prefix(result);
	}

	/**
	 * Tries every candidate against every known address with each position set, candidates in the
	 * outer loop. It returns the first match as a PrefixInfo of that candidate and set; empty
	 * inputs or no match give null.
	 */
	public static PrefixInfo findMatch(Collection known, Collection candidates) {
		IIterator candidateIterator = candidates.iterator();

		while(candidateIterator.hasNext()) {
			IpAddress candidate = (IpAddress)candidateIterator.next();
			IIterator knownIterator = known.iterator();

			while(knownIterator.hasNext()) {
				IpAddress reference = (IpAddress)knownIterator.next();

				for(int index = 0; index < candidateSets.size(); ++index) {
					int[] positions = (int[])candidateSets.get(index);
					if (candidate.matches(reference, positions)) {
						return new PrefixInfo(candidate, positions);
					}
				}
			}
		}

		return null;
	}

	/**
	 * These static methods forward unchanged to the detector's shutdown calls and storeResult; the
	 * later group forwards to these.
	 */
	public static boolean relayShutdownFrom(Ipv6PrefixDetector detector, Message2 status, String tag) {
		return detector.shutdownFromWithMessage(status, tag);
	}

	public static boolean relayShutdownWithReason(Ipv6PrefixDetector detector, ChannelOptions reason) {
		return detector.shutdownWithReason(reason);
	}

	public static DnsResolver probeOf(Ipv6PrefixDetector detector) {
		return detector.dnsProbe;
	}

	public static boolean relayShutdownWithCode(Ipv6PrefixDetector detector, int code) {
		return detector.shutdownWithCode(code);
	}

	public static boolean relayShutdownWithMessage(Ipv6PrefixDetector detector, String message) {
		return detector.shutdownWithMessage(message);
	}

	public static void publishResult(Ipv6PrefixDetector detector, PrefixInfo result) {
		detector.storeResult(result);
	}

	static {
		candidateSets = new CircularList();
		candidateSets.add(new int[]{4, 5, 6, 7});
		candidateSets.add(new int[]{5, 6, 7, 9});
		candidateSets.add(new int[]{6, 7, 9, 10});
		candidateSets.add(new int[]{7, 9, 10, 11});
		candidateSets.add(new int[]{9, 10, 11, 12});
		candidateSets.add(new int[]{12, 13, 14, 15});
	}

	public static void storeResultOf(Ipv6PrefixDetector detector, PrefixInfo result) {
		publishResult(detector, result);
	}

	public static boolean shutdownWith(Ipv6PrefixDetector detector, Message2 status, String tag) {
		return relayShutdownFrom(detector, status, tag);
	}

	public static boolean shutdownWithReasonOf(Ipv6PrefixDetector detector, ChannelOptions reason) {
		return relayShutdownWithReason(detector, reason);
	}

	public static boolean shutdownWithCode(Ipv6PrefixDetector detector, int code) {
		return relayShutdownWithCode(detector, code);
	}

	public static boolean shutdownWithText(Ipv6PrefixDetector detector, String message) {
		return relayShutdownWithMessage(detector, message);
	}
}
