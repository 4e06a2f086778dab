/*
 * Implements MarkerType and adds no members of its own.
 */
package prirono;

public class NoOpMarker implements MarkerType {
}
