package prirono.util;

/**
 * Bit manipulation helpers.
 *
 */
public final class Bits{

	// Index of the highest set bit, or -1 for zero.
	public static int highestBitIndex(long num) {
		if(num==0) return -1;
		if ((num&0xffffffff00000000L)==0L) {
			return highestBitIndex((int) num);
		} else {
			return highestBitIndex((int) (num>>>0x20))| 0x20;
		}
	}
	
	// Index of the highest set bit, or -1 for zero.
	public static int highestBitIndex(int num) {
		if(num==0) return -1;
		int bitSubtotal=0;
		if ((num&0xffff0000)==0) {
			num<<=16;
			bitSubtotal|=0x10;
		}
		if ((num&0xff000000)==0) {
			num<<=8;
			bitSubtotal|=0x08;
		}
		if ((num&0xf0000000)==0) {
			num<<=4;
			bitSubtotal|=0x04;
		}
		if ((num&0xc0000000)==0) {
			num<<=2;
			bitSubtotal|=0x02;
		}
		if ((num&0x80000000)==0) {
			return 30-bitSubtotal;
		}
		return 31-bitSubtotal;
	}	
	
	/**
	 * Maps 0, -1, 1, -2 to 0, 1, 2, 3, so small magnitudes of either sign stay small.
	 */
	public static long zigZag(long num) {
		long shifted=num<<1;
		return num < 0L ? ~shifted : shifted ;
	}

	// Number of bits of the value without its sign: 0 for 0 and -1, 8 for 255 and -256.
	public static int bitLength(long num) {
		return 64 - Long.numberOfLeadingZeros(num < 0 ? ~num : num);
	}
}
