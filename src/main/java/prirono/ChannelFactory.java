/*
 * Abstract factory for stream, server and selector channels: subclasses supply the raw create
 * methods, and the final open methods add the common setup. openConnection and openServer create a
 * channel, apply address reuse and then bind it to the endpoint, closing it if either step throws.
 * The other open methods are thin delegates that fix defaults, such as zero extra sockets or a
 * true selector flag.
 */
package prirono;

import java.io.IOException;

public abstract class ChannelFactory {
  /**
   * Shared BufferPool; NioSocketChannel.read borrows a byte array from it for each read and
   * returns it in a finally block.
   */
  public static final BufferPool defaultFactory = new BufferPool();

  public abstract ListeningChannel createServerChannel(SocketSystemCore system) throws IOException;

  public abstract SelectBase createSelector(Component component, boolean flag) throws IOException;

  public final ConnectedChannel openConnection(SocketSystemCore system, boolean reuseAddress, Endpoint endpoint)
    throws IOException
  {
    ConnectedChannel channel = createChannel(system);
    // If setting reuse or binding throws, the new channel is closed before the exception is
    // rethrown, so the caller gets either a bound channel or the exception, never an open
    // half-set-up channel.
    try {
      channel.setReuseAddress(reuseAddress);
      channel.bind(endpoint);
    } catch (IOException e) {
      channel.close();
      throw e;
    }
    return channel;
  }

  public abstract ConnectedChannel createChannel(SocketSystemCore system) throws IOException;

  public final ListeningChannel openServer(SocketSystemCore system, Endpoint endpoint, int extraSockets, boolean reuseAddress)
    throws IOException
  {
    // Extra sockets need address reuse; a mismatch is reported through Assertions.logAssertion
    // before the channel is created.
    if ((!reuseAddress) && (extraSockets != 0)) {
      Assertions.logAssertion(false, "Must reuse address when we have non-zero extra sockets");
    }
    ListeningChannel channel = createServerChannel(system);
    try {
      channel.setReuseAddress(reuseAddress);
      channel.bind(endpoint);
    } catch (IOException e) {
      channel.close();
      throw e;
    }
    return channel;
  }

  public final ListeningChannel openServerWithDefault(SocketSystemCore system, Endpoint endpoint, boolean reuseAddress) throws IOException {
    return openServer(system, endpoint, 0, reuseAddress);
  }

  public final SelectBase openSelector(Component component) throws IOException {
    // Subclasses are always asked for a selector with the flag set to true.
    return createSelector(component, true);
  }

  /** A new stream channel, neither bound nor connected. */
  public final ConnectedChannel openUnbound(SocketSystemCore system) throws IOException
  {
    return createChannel(system);
  }

  /** A new stream channel bound to the local endpoint, as openConnection. */
  public final ConnectedChannel openSocket(SocketSystemCore system, boolean reuseAddress, Endpoint endpoint) throws IOException
  {
    return openConnection(system, reuseAddress, endpoint);
  }

  /** A server channel listening on endpoint, as openServerWithDefault. */
  public final ListeningChannel openListener(SocketSystemCore system, Endpoint endpoint, boolean reuseAddress) throws IOException
  {
    return openServerWithDefault(system, endpoint, reuseAddress);
  }

  @Override
  public abstract String toString();
}
