package prirono;

/**
 * An inclusive range of source addresses; a single address gives a range of one.
 */
public final class AddressFilter {
    public final IpAddress lowest;
    public final IpAddress highest;

    public AddressFilter(IpAddress only) {
        this(only, only);
    }

    public AddressFilter(IpAddress lowest, IpAddress highest) {
        this.lowest = lowest;
        this.highest = highest;
    }

    @Override
    public String toString() {
        return lowest.matches(highest) ? lowest.toString() : lowest + "-" + highest;
    }
}
