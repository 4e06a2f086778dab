/*
 * Holds two fixed DSA domain parameter sets as shared constants, each built once when the class
 * loads; the class has no state or behavior beyond these fields.
 */
package prirono;

import java.math.BigInteger;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

/**
 * The well-known DSA domain parameters (p, q, g) for 512- and 1024-bit keys, as precomputed in
 * the JDK's default provider.
 */
public final class DsaGroups {
    /**
     * The private constructor keeps the class from being instantiated, so only the static fields
     * are used.
     */
    private DsaGroups() {
    }

    /**
     * Each BigInteger is parsed from hexadecimal text (radix 16) and passed in the p, q, g order
     * of the DSAParameterSpec constructor, which implements DSAParams.
     */
    public static final DSAParams DSA_512 = new DSAParameterSpec(
            new BigInteger("fca682ce8e12caba26efccf7110e526db078b05edecbcd1eb4a208f3ae1617ae01f35b91a47e6df63413c5e12ed0899bcd132acd50d99151bdc43ee737592e17", 16),
            new BigInteger("962eddcc369cba8ebb260ee6b6a126d9346e38c5", 16),
            new BigInteger("678471b27a9cf44ee91a49c5147db1a9aaf244f05a434d6486931d2d14271b9e35030b71fd73da179069b32e2935630e1c2062354d0da20a6c416e50be794ca4", 16));

    /**
     * Built the same way as DSA_512; both objects are shared by every caller.
     */
    public static final DSAParams DSA_1024 = new DSAParameterSpec(
            new BigInteger("fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c7", 16),
            new BigInteger("9760508f15230bccb292b982a2eb840bf0581cf5", 16),
            new BigInteger("f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a", 16));
}
