/*
 * Value holder for eight BigInteger key parameters, each set once by the constructor and read
 * through getters; no argument is checked, so any of them may be null.
 */
package prirono;

import java.math.BigInteger;

public final class CryptoParams
{
  private BigInteger modulus;
  private BigInteger generator;
  private BigInteger prime;
  private BigInteger privateKey;
  private BigInteger publicKey;
  private BigInteger subgroupOrder;
  private BigInteger cofactor;
  private BigInteger seed;

  public BigInteger getPublicKey()
  {
    return this.publicKey;
  }

  public BigInteger getSubgroupOrder()
  {
    return this.subgroupOrder;
  }

  public BigInteger getCofactor() {
    return this.cofactor;
  }

  public BigInteger getSeed() {
    return this.seed;
  }

  public BigInteger getGenerator() {
    return this.generator;
  }

  public BigInteger getModulus() {
    return this.modulus;
  }

  public BigInteger getPrivateKey() {
    return this.privateKey;
  }

  /**
   * Arguments are stored as given in this order; BigInteger is immutable, so sharing the
   * references with the caller cannot change the stored values, but swapping two arguments of the
   * same type would go unnoticed.
   */
  public CryptoParams(BigInteger modulus, BigInteger generator, BigInteger prime, BigInteger privateKey, BigInteger publicKey, BigInteger subgroupOrder, BigInteger cofactor, BigInteger seed)
  {
    this.modulus = modulus;
    this.generator = generator;
    this.prime = prime;
    this.privateKey = privateKey;
    this.publicKey = publicKey;
    this.subgroupOrder = subgroupOrder;
    this.cofactor = cofactor;
    this.seed = seed;
  }
}
