package prirono.platform.android.dalvik;

/**
 * A session serving the connection the client opened to the app.
 */
public interface SessionListener {
}
