package prirono;

/**
 * Keeps an Environment2 for whoever holds it. Running it does nothing.
 */
public class SchedulableTask implements Runnable{
	public final Environment2 task;
	public SchedulableTask(Environment2 e){
		task=e;
	}
	@Override
	public void run() {}	//Does nothing
}
