package prirono;

/**
 * Keeps an AppEnvironment for whoever holds it. Running it does nothing.
 */
public class SchedulableTask implements Runnable{
	public final AppEnvironment task;
	public SchedulableTask(AppEnvironment e){
		task=e;
	}
	@Override
	public void run() {}	//Does nothing
}
