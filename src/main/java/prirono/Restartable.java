package prirono;

/**
 * A socket target that runs again whenever its pending listen task changes.
 */
public interface Restartable extends SocketTarget, Runnable {
}
