/*
 * An option that matches no connection node, because matches returns false for every node;
 * subclasses may override this.
 */
package prirono;

public class NullMatchOption extends Option
{
    public NullMatchOption( String key, int value )
    {
        super( key, value );
    }

    @Override
    public boolean matches( ConnectionNode node )
    {
        return false;
    }
}
