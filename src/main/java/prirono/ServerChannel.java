/*
 * ListeningChannel over a java.nio ServerSocketChannel: reuse and bind go through its
 * ServerSocket, addresses are converted with AddressConverter, and accepted sockets come back
 * wrapped as NioSocketChannel instances already marked connected.
 */
package prirono;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public final class ServerChannel extends ChannelBase
  implements ListeningChannel
{
  public ServerSocketChannel channel;

  @Override
  public void setReuseAddress(boolean reuseAddress)
  {
    // A failure is logged and not thrown, so bind still runs after it.
    try {
      this.channel.socket().setReuseAddress(reuseAddress);
    } catch (IOException e) {
      LogFacade.logAt((Object) ("When setting reuseAddress: " + e), (String) null, 138, "nio");
    }
  }

  @Override
  public Endpoint getLocalAddress()
  {
    return AddressConverter.toEndpoint(this.channel.socket().getLocalSocketAddress());
  }

  @Override
  public void bind(Endpoint endpoint) throws IOException
  {
    // A null endpoint binds to null, which for ServerSocket means any local address and an
    // ephemeral port.
    this.channel.socket().bind(endpoint == null ? null : AddressConverter.toSocketAddress(endpoint));
  }

  @Override
  public AbstractSelectableChannel getSelectableChannel() {
    return this.channel;
  }

  public ServerChannel(ServerSocketChannel channel) {
    this.channel = channel;
  }

  @Override
  public ConnectedChannel accept() throws IOException {
    SocketChannel socketChannel = this.channel.accept();
    // In non-blocking mode accept yields null when no connection is pending, and that null is
    // passed through instead of being wrapped.
    return socketChannel == null ? null : new NioSocketChannel(socketChannel, true);
  }
}
