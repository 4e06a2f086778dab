package prirono;

import prirono.collect.util.HashMap;
import prirono.collect.util.MapCollection;
import prirono.util.xml.XmlNode;

/**
 * ConnectionNode for TCP connect and listen on an {@link Endpoint}.
 */
public final class TcpAddress extends PeerAddress
{ 
  private static CancelableRequest connectTcp(SocketSystem owner,TcpAddress tcpFactory,
      ConnectionRoute route,prirono.util.OctoBuffer msgToSend)
  {
    TcpAddress factory=tcpFactory;
    CancelableRequest op=new CancelableRequest(owner,factory,msgToSend);
    // Check to ensure that the port value is proper.
    if ((factory.address.getPort()&0xffff0000)!=0)
    {
      LogFacade.logTagged("Cannot connect to "+factory+": bad port number",15,"socksys");
      op.fail(40003);
      return op;
    }
    Runnable connectAction=new  ConnectTask(owner,op,route,factory);
    ConnectScheduler connectPolicy=owner.config.connectScheduler;
    // When connectAction runs in the caller's thread, the request may already be finished when it
    // is returned.
    if (connectPolicy!=null) 
    {   
        connectPolicy.schedule(op,connectAction);  
    }
    else  
    {
      // Run in the calling thread
      connectAction.run();
    }
    return op;
  }

  /**
   * The address to connect to or listen on
   */
  public final Endpoint address;
  
  public final boolean reuseAddr;

  public final Endpoint getAddress() {
    return address;
  }

  /**
   * Creates a new instance
   * <p>
   * @param uri the address to use (must not be null)
   */
  public TcpAddress(Endpoint uri)
  {
    this(uri,false);
  }
  
  /**
   * Creates a new instance
   * <p>
   * @param address the address to use (must not be null)
   * @param reuseAddr true to reuse the address
   */
  public TcpAddress(Endpoint address,boolean reuseAddr)
  {
    super(null);
    // A null address is reported through Assertions.
    if (address==null) Assertions.assertTrueOrThrow(false,"prirono.socket3.stream.tcp.SocketAddressTCP.java(SocketAddressTCP.java:59)");
    this.address=address;
    this.reuseAddr=reuseAddr;
  }

  @Override
  public boolean matches(Object o1)
  {
    if (!(o1 instanceof TcpAddress)) return false;
    TcpAddress st=(TcpAddress)o1;
    // Only the endpoints are compared; reuseAddr and the attributes are ignored.
    return address.isSameEndpoint(st.address);
  }

  /**
   * Creates a copy of n with the given attributes
   * <p>
   * @param attributeMap the attributes of the new instance
   */
  private TcpAddress(TcpAddress n,boolean bindOnStartup,MapCollection attributeMap)
  {
    // bindOnStartup becomes reuseAddr.
    super(attributeMap);
    this.address=n.address;
    this.reuseAddr=bindOnStartup;
  }
  
  @Override
  public void fillNode(ConnectionNode any,XmlNode elem)
  {
    // When any matches this, the tcp attributes are written onto elem itself.
    if (any.matches(this))
    {
      addAttributes(elem);
      buildNode(elem.getAttributes2());
    }
    else super.fillNode(any,elem);
  }

  /**
   * Adds the attributes of this instance to the node
   */
  private XmlNode addAttributes(XmlNode elem)
  {
    elem.setAttribute("ipp",address.toString());
    if (reuseAddr) elem.setAttribute("reuseAddr","true");
      return elem;
  }

  @Override
  public XmlNode buildNode(HashMap attrs)
  {
    return addAttributes(new XmlNode("tcp",attrs));
  }

  @Override
  public  HandlerFactory withOptions(OptionSet bindIpAddressIfSet)
  {
    MapCollection n=bindIpAddressIfSet.checkOptions(this);
    // LEVEL_THREE always drops reuseAddr, even when the attributes are unchanged.
    if (bindIpAddressIfSet==OptionSet.LEVEL_THREE && reuseAddr) return new TcpAddress(this,false,n);
    // The same attribute map means nothing changed, so this instance is reused.
    if (n==this.attributes) return this;
    return new TcpAddress(this,this.reuseAddr,n);
  }

  @Override
  public CancelableRequest createConnection(SocketSystem owner,ConnectionRoute route,prirono.util.OctoBuffer msgToSend)
  {
    if (owner.config.settings.traceSockets) LogFacade.logTagged("Connect: "+this+" with "+route,15,"socksys");
    // Without a route the request fails at once with 40027.
    if (route==null) return CancelableRequest.failed(owner,this,40027);
    return connectTcp(owner,this,route,msgToSend);
  }

  @Override
  public boolean isRelayed()
  {
    // Port 0 counts as relayed.
    return address.getPort()==0;
  }

  @Override
  public Socket createHandler(SocketSystem owner)
  {
    if (owner.config.settings.traceSockets) LogFacade.logTagged("Listen: "+this,15,"socksys");
    Endpoint mapped=owner.config.settings.addressMapper.map(address);
    TcpAddress tcp;
    // The comparison is by identity, so a new instance is made only when the mapper returned a
    // different object. The connection node stays this, while listening uses the mapped address.
    if (mapped!=address) tcp=new TcpAddress(mapped,reuseAddr); else tcp=this;
    return Connection.create(this,owner.config.tcpFactory.listen(owner,tcp));
  }

  @Override
  public ConnectionNode getParent()
  {
    return null;
  }

  @Override
  public int getConnectionMethods()
  {
    return 2;
  }

  @Override
  public int hashCode()
  {
    return address.hashCode()^0x9fe28a62;
  }

  @Override
  public prirono.util.AbstractAppender appendTo(prirono.util.AbstractAppender ab){
    // Written as "TCP:" followed by the address.
    return ab.appendString("TCP:").append(address);
  }

  @Override
  public Endpoint getKind()
  {
    return address;
  }
}
