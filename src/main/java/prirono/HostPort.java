package prirono;

/**
 * A host name and port pair.
 */
public final class HostPort implements EndpointLike,prirono.util.Appendable
{

  /**
   * The port
   */
  private  final int port;

  /**
   * The host name
   */
  private final String host;

  /**
   * Puts a host containing ':' in brackets unless it starts with '['.
   */
  public static String bracketIfNeeded(final String host)
  {
    // "::1" becomes "[::1]", while "[::1]" and "host1" are returned unchanged.
    if (!host.startsWith("[")) if (host.indexOf(':')>=0) return "["+host+"]";
    return host;
  }

  public HostPort(final String hostAndPort) throws prirono.util.OctoException
  {
    this(-1,hostAndPort);
  }

  /**
   * Creates a HostPort from a string of the form host[:port] or [host][:port].
   * <p>
   * @param port the port to use if the string has none, negative if the string must have one
   * @param hostPort the host and port
   */
  public HostPort(final int port,final String hostPort) throws prirono.util.OctoException
  {
    final int b,e;
    if (hostPort.startsWith("["))
    {
      // host address in []
      if ((e=hostPort.indexOf(']'))<0) throw new prirono.util.OctoException("No matching ] found in hostnamePort: "+hostPort);
      // The brackets stay in the host: "[::1]:80" gives host "[::1]" and port 80, and "[::1]"
      // alone takes the default port.
      if (e==(hostPort.length()-1)) b=-1;
      else 
      {
        if (hostPort.charAt(b=e+1)!=':') throw new prirono.util.OctoException("Must have : after ] in hostnamePort: "+hostPort);
      }
    }
    else
    {
      b=hostPort.lastIndexOf(':');
      // A single colon at index 0 passes this check, so ":80" gives an empty host.
      if (b>0 && b!=(e=hostPort.indexOf(':'))) throw new prirono.util.OctoException("Hostname without [] must not contain ':': "+hostPort);
    }
    if (b<0)
    {
      // A negative default port, as passed by the one-argument constructor, means the string must
      // contain a port.
      if (port>=0) 
      {
        this.host=hostPort;
        this.port=port;
      }
      else throw new prirono.util.OctoException("No colon found hostnamePort: "+hostPort);
      return;
    }
    final String pp=hostPort.substring(b+1);
    if (pp.length()==0) throw new prirono.util.OctoException("Missing port after \':'"+" in '"+hostPort+"'");
    else 
    {
      int p=prirono.util.AttributeParser.parseInt(pp);
      this.port=p;
      // The char cast keeps only 0..65535, so negative and larger ports are rejected. A default
      // port is not range-checked.
      if (p!=(char)p) throw new prirono.util.OctoException("Port "+p+" does not fit in 16 bits");
    }
    
    this.host=hostPort.substring(0,b);
  }
  
  @Override
  public boolean equals(final Object b)
  {
    if (!(b instanceof HostPort)) return false; 
    final HostPort ph=(HostPort)b;
    return this.host.equals(ph.host) && this.port==ph.port;
  }

  public String getHost()
  {
    return host;
  }
  
  @Override
  public String toString()
  {
    return host+":"+port; 
  }
  
  public int getPort()
  {
   return port;
  }
  
  /**
   * Appends host:port
   */
  @Override
  public prirono.util.AbstractAppender appendTo(prirono.util.AbstractAppender sb)
  {
    return sb.appendString(host).append(':').appendInt(port);
  }

  @Override
  public int hashCode()
  {
    return host.hashCode()+port;
  }
}
