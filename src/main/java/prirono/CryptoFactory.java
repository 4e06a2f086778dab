/*
 * Hands out crypto providers through one shared CertKeyReader instance and derives per-caller
 * random generators from a lazily seeded shared one. The two static helpers ask the instance for a
 * provider by a short type code and cast the result to ReusableHasher. They turn checked failures
 * into unchecked ones.
 */
package prirono;

import java.security.GeneralSecurityException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Random;

import prirono.platform.Platform;
import prirono.util.ByteUtil;
import prirono.util.OctoException;
import prirono.util.ReadableBytes;
import prirono.util.SipHasher;

public abstract class CryptoFactory
{
    /**
     * Shared seed generator, created on first newRandom call and only touched while holding lock.
     */
    private static Random random;
    private final static MonitorLock lock=MonitorLock.named("OctokeyRandom");
    private static final CryptoFactory instance=new CertKeyReader();

    public static CryptoFactory getInstance()
    {
        return instance;
    }

    public abstract ByteSource createProvider( short type, ReadableBytes initialData ) throws OctoException, NoSuchAlgorithmException, KeyException, NoSuchProviderException;

    public static ReusableHasher createCipher()
    {
        try
        {
            // The type code is passed as is with no initial data; a provider that is not a
            // ReusableHasher makes the cast throw ClassCastException.
            return (ReusableHasher)getInstance().createProvider( (short)12294, null );
        }
        catch( GeneralSecurityException e )
        {
            // Wrapping in RuntimeException lets callers use the helper without declaring security
            // or OctoException failures.
            throw new RuntimeException(e);
        }
        catch( OctoException e )
        {
            throw new RuntimeException(e);
        }
    }

    public static ReusableHasher createKeyAgreement()
    {
        try
        {
            return (ReusableHasher)getInstance().createProvider( (short)276, null );
        }
        catch( GeneralSecurityException e )
        {
            throw new RuntimeException(e);
        }
        catch( OctoException e )
        {
            throw new RuntimeException(e);
        }
    }


    public Random newRandom()
    {
        synchronized(lock)
        {
            if( random==null )
            {
                // The seed mixes a random long, the current time and device and OS identifiers
                // into one hash, so two devices or two starts are unlikely to share it.
                final SipHasher aash=new SipHasher();
                aash.addLong(ByteUtil.RANDOM.nextLong());
                aash.addLong(System.currentTimeMillis());
                aash.add(Platform.getImpl().getDeviceId());
                aash.add(Platform.getImpl().getOsName());
                aash.add(Platform.getImpl().getOsVersion());
                random=new Random(aash.getHashLong());
            }
            // A new instance per call, seeded from the shared generator
            return new Random(random.nextLong());
        }
    }

    public static void checkExtraByte(ReadableBytes buff,byte expected) throws OctoException{
        // A null buffer means there is nothing to check; otherwise exactly one byte is consumed,
        // even when it does not match.
        if (buff==null) return;
        byte b=buff.readByte();
        // Masking with 0xFF keeps negative bytes short in the message: a read of (byte)0xF0
        // against expected 0x05 reports "Wrong extra byte f0; expected 5" rather than a
        // sign-extended value.
        if( b!=expected ) throw new OctoException("Wrong extra byte "+Integer.toHexString(b&0xFF)+"; expected "+Integer.toHexString(expected&0xFF));
    }
}
