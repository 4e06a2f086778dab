package prirono;

import java.math.BigInteger;

/**
 * A number kept as its bytes (such as a key modulus).
 */
public interface ByteStream {
    BigInteger toBigInteger();
}
