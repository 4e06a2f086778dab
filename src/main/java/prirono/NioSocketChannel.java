/*
 * Stream socket wrapper over a java.nio SocketChannel that tracks a connected flag and turns
 * buffer types into NIO calls. connect, finishConnect and bind set the flag, close clears it, and
 * getLocalAddress reports nothing while it is false. write and read convert ReadableBytes and
 * OctoBuffer into ByteBuffers, and an IOException from connect, write or read closes the channel
 * before it is rethrown. A static registry shared by all instances and guarded by one MonitorLock
 * is cleaned on close for a channel that carries a registeredKey.
 */
package prirono;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

import prirono.collect.util.HashMap;
import prirono.util.OctoBuffer;
import prirono.util.ReadableBytes;

public final class NioSocketChannel extends ChannelBase
  implements ConnectedChannel
{
  private static final HashMap registry = new HashMap();
  private static final MonitorLock lock = MonitorLock.forObject("NIOSocketChannel");
  private String registeredKey = null;
  private boolean connected;
  private SocketChannel channel;

  @Override
  public void close()
  {
    super.close();
    this.connected = false;
    // The unlocked check skips locking for unregistered channels; the second check under the lock
    // keeps two concurrent closes from both removing the key.
    if (this.registeredKey != null)
      synchronized (lock) {
        if (this.registeredKey != null) {
          registry.remove(this.registeredKey);
          this.registeredKey = null;
        }
      }
  }

  @Override
  public Endpoint getLocalAddress()
  {
    // Reports null until connect, finishConnect or bind has set the flag, and again after close.
    if (!this.connected) return null;
    SocketAddress localAddress = this.channel.socket().getLocalSocketAddress();
    return (localAddress == null) ? null : AddressConverter.toEndpoint(localAddress);
  }

  @Override
  public Endpoint getRemoteAddress()
  {
    if (this.channel == null) return null;
    InetSocketAddress remoteAddress = (InetSocketAddress)this.channel.socket().getRemoteSocketAddress();
    // Builds the Endpoint from the raw address bytes and the port; null when there is no channel
    // or the socket has no remote address yet.
    return (remoteAddress == null) ? null : new Endpoint(remoteAddress.getAddress().getAddress(), remoteAddress.getPort());
  }

  @Override
  public void setReuseAddress(boolean reuseAddress)
  {
    try {
      this.channel.socket().setReuseAddress(reuseAddress);
    } catch (IOException e) {
      LogFacade.logAt((Object) ("When setting setReuseAddress: " + e), (String) null, 138, "nio");
    }
  }

  @Override
  public boolean connect(Endpoint endpoint) throws IOException
  {
    try {
      boolean done = this.channel.connect(new InetSocketAddress(endpoint.getInetAddress(), endpoint.getPort()));
      // On a non-blocking channel connect can return false while the handshake is pending;
      // finishConnect sets the flag once it completes.
      if (done) this.connected = true;
      return done;
    } catch (IOException e) {
      close();
      throw e;
    }
  }

  @Override
  public void shutdownOutput2() throws IOException
  {
    this.channel.socket().shutdownOutput();
  }

  @Override
  public void bind(Endpoint endpoint) throws IOException
  {
    this.channel.socket().bind(AddressConverter.toSocketAddress(endpoint));
    this.connected = true;
  }

  @Override
  public int write(ReadableBytes data) throws IOException
  {
    ByteBuffer first = null; ByteBuffer second = null;
    // A wrapped region is sent as two buffers in one gathering write: with an array of length 10,
    // read position 7 and wrap end 3, the first buffer covers indices 7 to 9 and the second 0 to
    // 2.
    if (data.isWrapped()) {
      // the readable region wraps around the end of the array
      byte[] bytes = data.getArray();
      first = ByteBuffer.wrap(bytes, data.getReadPos(), bytes.length - data.getReadPos());
      second = ByteBuffer.wrap(bytes, 0, data.getWrapEnd());
    } else {
      first = ByteBuffer.wrap(data.getArray(), data.getReadPos(), data.size());
    }
    try {
      int written = 0;
      if (second == null)
        written = this.channel.write(first);
      else
        written = (int)this.channel.write(new ByteBuffer[] { first, second });
      // Only the bytes the socket accepted are consumed, so a partial write leaves the rest for
      // the next call.
      if (written > 0) data.advance(written);
      return written;
    } catch (IOException e) {
      close();
      throw e;
    }
  }

  @Override
  public AbstractSelectableChannel getSelectableChannel() {
    return this.channel;
  }

  @Override
  public int read(OctoBuffer buffer, int maxBytes) throws IOException {
    byte[] bytes = ChannelFactory.defaultFactory.acquire();
    try {
      // The read is capped at the smaller of maxBytes and the pooled array length, and the array
      // goes back to the pool in the finally block even when the read fails.
      ByteBuffer byteBuffer = ByteBuffer.wrap(bytes, 0,
        maxBytes >= bytes.length ? bytes.length : maxBytes);
      int count;
      try
      {
        count = this.channel.read(byteBuffer);
      } catch (IOException e) {
        close();
        throw e;
      }
      // A count of -1 marks end of stream; nothing is copied, but -1 is still returned to the
      // caller.
      if (count != -1) buffer.writeBytes(bytes, 0, count);
      return count;
    } finally {
      ChannelFactory.defaultFactory.release(bytes);
    }
  }

  @Override
  public boolean finishConnect() throws IOException {
    try {
      boolean done = this.channel.finishConnect();
      if (done) this.connected = true;
      return done;
    } catch (IOException e) {
      String message = e.getMessage();
      // An exception whose message has 'r' as its twelfth character is rethrown unchanged, and any
      // other becomes an InterruptedIOException with the same message text; unlike connect, a
      // failure here does not close the channel.
      if ((message != null) && (message.length() > 11) && (message.charAt(11) == 'r')) {
        throw e;
      }
      throw new InterruptedIOException("" + e.getMessage());
    }
  }

  public NioSocketChannel(SocketChannel channel, boolean connected) {
    this.connected = connected;
    this.channel = channel;
  }
}
