/*
 * Computes SHA-256 on top of ShaDigest, which supplies the schedule array, the block size and the
 * counters. processBlock folds one 64 byte block into the eight hash words, and reset restores the
 * starting words.
 */
package prirono;

public final class Sha256Digest extends ShaDigest{
  @Override
  public void processBlock(){
    int h0=hash0;
    int h1=hash1;
    int h2=hash2;
    int h3=hash3;
    int h4=hash4;
    int h5=hash5;
    int h6=hash6;
    int h7=hash7;

    // Extends the sixteen words already in schedule[0..15] to 64 words; int addition wraps modulo
    // 2^32, as the hash requires.
    for(int i=16;i<64;i++){
      int s0=rotateRight(schedule[i-15],7)^rotateRight(schedule[i-15],18)^(schedule[i-15]>>>3);
      int s1=rotateRight(schedule[i-2],17)^rotateRight(schedule[i-2],19)^(schedule[i-2]>>>10);
      schedule[i]=schedule[i-16]+s0+schedule[i-7]+s1;
    }

    // Each of the 64 rounds shifts the eight working words down one place, adding t1 into h4 and
    // t1+t2 into the new h0.
    for(int i=0;i<64;i++){
      int s0=rotateRight(h0,2)^rotateRight(h0,13)^rotateRight(h0,22);
      int maj=(h0&h1)^(h0&h2)^(h1&h2);
      int t2=s0+maj;
      int s1=rotateRight(h4,6)^rotateRight(h4,11)^rotateRight(h4,25);
      int ch=(h4&h5)^(~h4&h6);
      int t1=h7+s1+ch+roundConstants[i]+schedule[i];

      h7=h6;
      h6=h5;
      h5=h4;
      h4=h3+t1;
      h3=h2;
      h2=h1;
      h1=h0;
      h0=t1+t2;
    }

    // Adding the round output to the previous hash words, rather than replacing them, chains each
    // block into the next.
    hash0+=h0;
    hash1+=h1;
    hash2+=h2;
    hash3+=h3;
    hash4+=h4;
    hash5+=h5;
    hash6+=h6;
    hash7+=h7;
  }

  @Override
  public void reset(){
    super.resetCounters();

    hash0=0x6a09e667;
    hash1=0xbb67ae85;
    hash2=0x3c6ef372;
    hash3=0xa54ff53a;
    hash4=0x510e527f;
    hash5=0x9b05688c;
    hash6=0x1f83d9ab;
    hash7=0x5be0cd19;
  }

  /**
   * Creates the default instance producing 32 byte digests.
   */
  public Sha256Digest(){
    this(DEFAULT_DIGEST_SIZE_IN_BYTES);
  }

  /**
   * Sizes other than 32 pass straight to ShaDigest; processBlock is the same for all sizes.
   */
  public Sha256Digest(int digestSizeInBytes){
    super(BLOCK_SIZE_IN_BYTES,digestSizeInBytes);
  }

  private static final int BLOCK_SIZE_IN_BYTES=64;
  private static final int DEFAULT_DIGEST_SIZE_IN_BYTES=32;

  /**
   * One constant per round, indexed by the round number in processBlock.
   */
  private static final int[] roundConstants={0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,
      0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,0xd807aa98,0x12835b01,0x243185be,0x550c7dc3,
      0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,
      0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,
      0xc6e00bf3,0xd5a79147,0x06ca6351,0x14292967,0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,
      0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,
      0xd192e819,0xd6990624,0xf40e3585,0x106aa070,0x19a4c116,0x1e376c08,0x2748774c,0x34b0bcb5,
      0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,
      0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};

}
