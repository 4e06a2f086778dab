/*
 * Scheduled by CarefulSocketCloser after 180000 ms; logs, then stops the socket with the shared
 * FIN timeout error.
 */
package prirono;

public class FinTimeoutTask implements Runnable{
	private final ByteSink socket;
	
	public FinTimeoutTask(ByteSink sink){
		socket=sink;
	}
	@Override
	public void run() {
		LogFacade.log("CarefulSocketCloser gives up waiting for FIN on " + socket,12,"socksys");
		socket.stop(CarefulSocketCloser.getFinTimeoutError());
	}
}
