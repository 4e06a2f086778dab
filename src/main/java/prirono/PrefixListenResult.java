/*
 * ListenResult for a PrefixStream route that puts the 2-byte stream prefix ahead of the usual
 * greeting when the route is prefixed, and rebuilds the route when retargeted to another node or
 * prefix.
 */
package prirono;

import prirono.util.OctoBuffer;

public class PrefixListenResult extends ListenResult
{
  public final PrefixStream route;
  private final int[] prefixes;
  public final boolean prefixEnabled;

  @Override
  public void sendPrefix(OctoBuffer prefix, ByteSink sink)
  {
    if (this.prefixEnabled) {
      // With no prefix given, a 2-byte buffer holding the route prefix is built and handed to
      // super unwritten; a given prefix should be 2 bytes and is written here first, and a short
      // write closes the sink without calling super.
      if (prefix == null) {
        prefix = new OctoBuffer(2);
        prefix.writeShort(this.route.prefix);
      } else {
        if (prefix.size() != 2) Assertions.logAssertion(false, "prirono.socket3.stream.SocketAddressPrefixstream.java(SocketAddressPrefixstream.java:236)");

        if (sink.write(prefix.viewAll()) != 2) {
          LogFacade.logMessage("Could not write 2 bytes of prefix response on " + sink, 12, "socksys");
          sink.close();
          return;
        }
      }
    }
    super.sendPrefix(prefix, sink);
  }

  @Override
  public void retarget(ConnectionNode node) {
    // Only the first entry of prefixes is used, so the array must hold at least one; the route is
    // rebuilt only when the prefix or the inner node differs.
    int i = this.prefixes[0];
    if ((i != this.route.prefix) || (!node.equals(this.route.inner)))
      switchTo(new PrefixStream((HandlerFactory)node, i, this.route.attributes, null));
  }

  public PrefixListenResult(PrefixStream route, SocketSystem socketSystem, HandlerFactory factory, int[] prefixes)
  {
    super(socketSystem, factory);
    this.route = route;
    this.prefixes = prefixes;
    this.prefixEnabled = route.isPrefixed();
  }
}
