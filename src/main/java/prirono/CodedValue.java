package prirono;

/**
 * A value with an HTTP status hint and a status category (a 40xxx code).
 */
public interface CodedValue extends HttpStatusHint, Cause {
    int getCategory();
}
