/*
 * Starts TCP connects and listens by handing operations to the TcpSelector that the socket system
 * holds for this factory, failing with 40102 when it holds none; newConnection creates that
 * selector.
 */
package prirono;

import java.io.IOException;

public final class TcpSocketFactory extends SocketFactory implements Sink {
public final ChannelFactory source;

@Override
public String toString() { 
	return "TCPSocketFactory from " + source; }


@Override  public void connect(Endpoint remote, boolean wantRead, 
		TcpAddress target, CancelableRequest cookie) { 
	final TcpSelector selector= selectorOf(cookie.socketSystem);
	if (selector == null) {
		cookie.fail(40102); return; }
	ConnectOperation2 op= new ConnectOperation2(TcpSocketFactory.this, 
			selector.context(), "Connect " + target.address, remote, selector
			, wantRead, target, cookie);
	// The operation is attached to the request before submission, so the request holds it before
	// the selector can run it.
	cookie.setOperation(op);
		selector.tcpNet.submit(op);
		}

@Override
public Connection newConnection(Component eq) { 
	try { 
		return new TcpSelector(this, eq); }
	catch (IOException iox) {
		Log.logAt(iox, "Cannot create selector", 10, "osf2tcp"); 
		return null; }
		}

/**starts listening on the given TCP address; failures are reported through the returned socket*/
@Override  public Socket listen(SocketSystem sys, TcpAddress target ) { 
	final TcpSelector selector= selectorOf(sys);
	
	ListenResult lr= new ListenResult(sys, target);
	if (selector == null) {
		lr.fail(40102, "Cannot initialize socket system");
		return lr;
		}
	
	ListenRunner aa= new ListenRunner(
			this, sys.system, "Listen " + target.address, lr, selector, target);
		selector.tcpNet.submit(aa);
	return lr;}

/**
 * Casts whatever connection the system holds for this factory; null means no selector.
 */
private TcpSelector selectorOf(SocketSystem sys) { return (TcpSelector) sys.system.connectionFor(this); }





public TcpSocketFactory( ChannelFactory conv) {
	super();
	source= conv; }
}
