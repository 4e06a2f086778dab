package prirono;

/**
 * Told the set of readiness events (selector interest bits: 1 accept, 2 connect, 4 read, 8 write)
 * its handlers currently want.
 */
public interface InterestHandler {
    void applyInterest(int mask);
}
