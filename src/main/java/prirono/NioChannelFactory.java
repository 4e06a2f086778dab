/*
 * ChannelFactory backed by java.nio: each create method opens a fresh ServerSocketChannel,
 * Selector or SocketChannel and wraps it in ServerChannel, SelectorLoop or NioSocketChannel, so
 * the base class open methods apply reuse and bind to these wrappers.
 */
package prirono;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public final class NioChannelFactory extends ChannelFactory
{
  @Override
  public String toString()
  {
    return "JavaNIO";
  }

  @Override
  public ListeningChannel createServerChannel(SocketSystemCore system) throws IOException
  {
    // Server channels start unbound; openServer in the base class binds them.
    return new ServerChannel(ServerSocketChannel.open());
  }

  @Override
  public SelectBase createSelector(Component component, boolean flag) throws IOException
  {
    return new SelectorLoop(this, Selector.open());
  }

  @Override
  public ConnectedChannel createChannel(SocketSystemCore system) throws IOException
  {
    // Client channels start unconnected. connect, finishConnect or bind sets the flag later.
    return new NioSocketChannel(SocketChannel.open(), false);
  }
}
