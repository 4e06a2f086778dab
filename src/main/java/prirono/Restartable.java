package prirono;

/**
 * A socket target that runs again whenever its pending listen task changes, and that settles a
 * value (a status code with its reason) when it stops.
 */
public interface Restartable extends SocketTarget, Runnable {
	Object handleValue(int key, Object value);
}
