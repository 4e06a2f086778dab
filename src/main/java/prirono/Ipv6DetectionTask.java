/*
 * Reads the resolved addresses of the well-known name ipv4only.arpa, splits them into IPv4 and
 * IPv6 lists, and asks the detector for a prefix that links the two. Each path stores a PrefixInfo
 * on the owner before it shuts the owner down, so a result is always set by the time the owner
 * ends. The only path that stores nothing is the one taken when the owner has already finished.
 */
package prirono;

import prirono.util.StringMisc;

public class Ipv6DetectionTask implements Runnable {

   public final Ipv6PrefixDetector owner;

   public void run() {
      if (owner.isFinished()) return;
      // Failed resolution ends the owner with the probe's own status.
      if (!Ipv6PrefixDetector.probeOf(owner).isResolved()) {
         LogFacade.logMessage("DNS failed for ipv4only.arpa", 15, "IPv6Prefix");
         Ipv6PrefixDetector.storeResultOf(owner, PrefixInfo.NONE);
         Ipv6PrefixDetector.shutdownWith(owner, Ipv6PrefixDetector.probeOf(owner), "ipv4onlyarpa");
         return;
      }
      IpAddress[] addresses = Ipv6PrefixDetector.probeOf(owner).getAddresses();
      // Getting no addresses at all is treated as not being behind NAT64, which gives NONE and
      // code 40001.
      if (addresses == null || addresses.length == 0) {
         LogFacade.logMessage("ipv4only.arpa name cannot be resolved. So, this machine is not behind NAT64/DNS64.",
                              15, "IPv6Prefix");
         Ipv6PrefixDetector.storeResultOf(owner, PrefixInfo.NONE);
         Ipv6PrefixDetector.shutdownWithCode(owner, 40001);
      } else {
         // Found names, collect addresses to lists
         prirono.collect.util.CircularList ipv4 = new prirono.collect.util.CircularList(addresses.length);
         prirono.collect.util.CircularList ipv6 = new prirono.collect.util.CircularList(addresses.length);

         for (int i = 0; i < addresses.length; i++) {
            IpAddress address = addresses[i];
            if (address.isIpv4())
               ipv4.add(address);
            else
               ipv6.add(address);
         }

         // Without an IPv6 address no prefix can be derived, so this ends the same way as an empty
         // result.
         if (ipv6.isEmpty()) {
            LogFacade.logMessage("No ipv6 addresses in ipv4only.arpa:" +
                                 StringMisc.arrayToString(addresses), 15, "IPv6Prefix");
            Ipv6PrefixDetector.storeResultOf(owner, PrefixInfo.NONE);
            Ipv6PrefixDetector.shutdownWithCode(owner, 40001);
            return;
         } else if (ipv4.isEmpty()) {
            LogFacade.logMessage("No ipv4 addresses in ipv4only.arpa:" +
                                 StringMisc.arrayToString(addresses) + ". Assuming defaults (192.0.0.17[01]).", 15,
                                 "IPv6Prefix");
            // The IPv4 side falls back to two built-in default addresses, so the match can still
            // run.
            ipv4.add(IpAddress.DNS64_DEFAULT_1);
            ipv4.add(IpAddress.DNS64_DEFAULT_2);
         }

         // Last step: find matching prefix
         PrefixInfo prefix = Ipv6PrefixDetector.findMatch(ipv4, ipv6);
         // Only a match ends the owner with Status2.OK; getting no match is logged and ends it
         // with a text reason.
         if (prefix != null) {
            Ipv6PrefixDetector.storeResultOf(owner, prefix);
            Ipv6PrefixDetector.shutdownWithReasonOf(owner, Status2.OK);
         } else {
            LogFacade.logMessage("ipv4only.arpa name is resolved but no known prefix can be found!",
                                 5, "IPv6Prefix");
            Ipv6PrefixDetector.storeResultOf(owner, PrefixInfo.NONE);
            Ipv6PrefixDetector.shutdownWithText(owner, "IPv6 Network Prefix");
         }
      }
   }

   public Ipv6DetectionTask(Ipv6PrefixDetector owner) {
      this.owner = owner;
   }

}
