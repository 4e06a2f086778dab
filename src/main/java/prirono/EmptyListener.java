/*
 * A Listener that declares no members of its own.
 */
package prirono;

public class EmptyListener implements Listener {
}
