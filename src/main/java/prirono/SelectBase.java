package prirono;

import java.io.IOException;

import prirono.collect.util.Collection;

public abstract class SelectBase extends Log2Base implements Closeable
{
    public final ChannelFactory context;

    public SelectBase( ChannelFactory cf )
    {
        context=cf;
    }
    
    /** Selects with a timeout of 0 */
    public final Collection readAll() throws IOException
    {
        // SelectorLoop passes this 0 to Selector.select, where 0 means wait with no time limit.
        return select(0);
    }
    
    public abstract Collection select( long tmo ) throws IOException;
    
    @Override public abstract void close();
    public abstract SelectBase wakeup();

    /** Ends selecting for good: a select in progress or to come fails. */
    public void abort()
    {
        close();
    }

}
