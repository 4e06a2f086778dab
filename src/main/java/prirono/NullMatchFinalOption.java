/*
 * An option that matches no connection node, because matches returns false for every node; the
 * class is final.
 */
package prirono;

public final class NullMatchFinalOption extends Option
{
    public NullMatchFinalOption( String key, int value )
    {
        super( key, value );
    }

    @Override
    public boolean matches( ConnectionNode node )
    {
        return false;
    }
}
