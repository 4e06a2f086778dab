/*
 * Returns true when indexOf does not find obar at index 2 of foobar.
 */
package prirono;

public abstract class RuntimeChecks implements Checks {
public static boolean isIndexOfBroken() {
    return new StringBuilder("foobar").toString().indexOf("obar") != 2;}
}
