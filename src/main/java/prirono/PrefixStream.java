package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.collect.util.SingletonMap;
import prirono.util.xml.XmlNode;

/**
 * A HandlerFactory which prepends a prefix to the data of an inner {@link HandlerFactory}.
 */
public final class PrefixStream extends  HandlerFactory
{
    
  /**
   * The prefix added to outgoing connections.<br>
   * note Values other than 99999 and 100000..100255 are truncated to a short
   */
  public final int prefix;

  /**
   * The node beyond the prefix
   */
  public final HandlerFactory inner;

  @Override
  public int hashCode()
  {
    // + binds tighter than ^, so this is (inner.hashCode()+(prefix<<7))^0x33fb5c76.
    return (inner.hashCode()+(prefix << 7) ^ 0x33fb5c76 );
  }

  /**
   * Attributes are not compared, so a marked and an unmarked instance with the same prefix and
   * inner match.
   */
  @Override
  public boolean matches(Object t)
  {
    if (!(t instanceof PrefixStream)) return false;
    PrefixStream pp=(PrefixStream)t;
    return prefix==pp.prefix && inner.equals(pp.inner);
  }

  @Override
  public Socket createHandler(SocketSystem owner)
  {
    if (owner.config.settings.traceSockets) LogFacade.logTagged("Listen: "+this,15,"socksys");
    
    // The port of the inner connection
    int[] port=new int[]{ prefix};
    // The port is held in a one-element array. port[0] is read back after register, so the bound
    // node carries whatever value it holds then.
    ListenResult result=new PrefixListenResult(this,owner,this,port);
    
    PrefixDispatcher.register(owner,this.inner,port,result);
    // Only the 99999 prefix on a non-relayed inner node adds a bound node.
    if (prefix==99999 && !this.inner.isRelayed())
      result.addBoundNode(new PrefixStream(this.inner,port[0],attributes));
    return Connection.create(this,result);
  }

  @Override
  public XmlNode buildNode(HashMap attrs)
  {
    XmlNode handlerConfig=new XmlNode("prefixstream",attrs);
    attrs.put("prefix",Integer.toString(prefix));
    inner.fillNode(this,handlerConfig);
    return handlerConfig;
  }

  /**
   * Constructs a new instance
   * @param prefix the prefix added to outgoing connections
   * @param inner the {@link HandlerFactory} to add the  prefix to
   */
  public PrefixStream(int prefix, HandlerFactory inner)
  {
    this(prefix,inner,false); 
  }

  /**
   * Constructs a new instance
   * @param prefix the prefix added to outgoing connections
   * @param inner the {@link HandlerFactory} to add the  prefix to
   * @param marked if true the attributes contain {@link Option#MARKED}
   */
  public PrefixStream(int prefix,HandlerFactory inner,boolean marked)
  {
    super(marked?new SingletonMap(Option.MARKED,Boolean.TRUE):null);
    // The truncation below turns 70000 into 4464 and 40000 into -25536. 99999 and 100128 are kept
    // as given.
    this.inner=inner;
    
    // Only 99999 and 100000..100255 are kept as full value, others are truncated to a short.
    
    if (prefix!=99999 && (prefix<100000 || prefix>100255)) this.prefix=(short)prefix;
    else
    {
      this.prefix=prefix; 
    }
  }

  @Override
  public CancelableRequest createConnection(SocketSystem owner,ConnectionRoute route, prirono.util.OctoBuffer msgToSend)
  {
    if (owner.config.settings.traceSockets) LogFacade.logTagged("Connect: "+this,15,"socksys");
    // A null buffer is replaced, so the prefix always has a buffer to go into.
    if (msgToSend == null) msgToSend=new prirono.util.OctoBuffer();
    
    // The prefix is placed before the data already in the buffer, and only then is the buffer
    // handed to the inner node.
    msgToSend.prependShort(prefix);
    CancelableRequest request=inner.createConnection(owner,route,msgToSend);
    request.addHop(this);
    // Marked instances wrap the request in a ForwardingHandler. The hop is added to the unwrapped
    // request.
    return isPrefixed()?new ForwardingHandler(request,this):request;
  }

  @Override
  public boolean isRelayed()
  {
    return prefix==99999 || inner.isRelayed();
  }

  @Override
  public prirono.util.AbstractAppender appendTo(final prirono.util.AbstractAppender ab)
  {
    // Written as inner[prefix], with '@' before ']' when marked, e.g. [7@].
    inner.appendTo(ab).append('[').appendInt(prefix);
    if (isPrefixed()) ab.append('@');
    return ab.append(']'); 
  }

  @Override
  public ConnectionNode getParent()
  {
    return inner;
  }

  /**
   * Checks if this converter is marked, by checking the attributes
   */
  public boolean isPrefixed()
  {
    return attributes.containsKey(Option.MARKED);
  }

  /**
   * Stores prefix unchanged, without the short truncation of the public constructors. rebind
   * passes an already stored prefix through here.
   */
  private PrefixStream(HandlerFactory inner,int prefix,MapCollection b)
  {
    super(b);
    this.inner=inner;
    this.prefix=prefix;
  }

  /**
   * Accessor for the private constructor; the last argument is ignored.
   */
  public PrefixStream(HandlerFactory inner,int prefix,MapCollection b,PrefixStream ignored)
  {
    // Like the private constructor, this keeps prefix without truncation.
    this(inner,prefix,b);
  }

  @Override
  public HandlerFactory withOptions(OptionSet serialMap)
  {
    return rebind(serialMap); 
  }
  
  public PrefixStream rebind(OptionSet serialMap)
  {
    HandlerFactory newNode=serialMap.wrap(inner);
    MapCollection n=serialMap.checkOptions(this);
    // If everything is same
    if (newNode==inner && n==attributes) return this;
    // The comparison above is by identity, so any new inner node or attribute map yields a new
    // instance with the same prefix.
    return new PrefixStream(newNode,prefix,n);
  }
}
