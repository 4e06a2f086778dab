/*
 * Wraps a java.nio Selector. select blocks for up to a timeout and returns the attachments of the
 * ready keys. close may be called while a select is blocked: it wakes the select, which then
 * reports the closed state. Any failure during select closes the loop before the error reaches the
 * caller.
 */
package prirono;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

import prirono.collect.util.CircularList;
import prirono.collect.util.Collection;

/** Selector loop backed by a java.nio Selector
 */
public final class SelectorLoop extends SelectBase
{
    
    private boolean closed=false;
    /**
     * Set only while selector.select runs, so close knows to wake a blocked select first.
     */
    private boolean selecting=false;
    public final Selector selector;

    private Collection collectSelectedKeys() throws IOException
    {
        final Set ready=selector.selectedKeys();
        if( ready==null )
        {
            LogFacade.logMessage("selectedKeys is null!",138,"nio");
            throw new IOException("Selected keys are null");
        }
        Object[] r=ready.toArray();
        // Each selected key is replaced in place by its attachment, so callers receive the
        // attached objects and not SelectionKey instances.
        for( int tmp=0;tmp<r.length;tmp++ ) r[tmp]=((SelectionKey)r[tmp]).attachment();
        // The selected-key set is not emptied by the selector itself, so it is cleared here;
        // otherwise the same keys would be returned by the next select.
        ready.clear();
        return new CircularList(r,false);
    }

    @Override
    public Collection select( long tmo ) throws IOException
    {
        try
        {
            if( closed ) throw new SelectorClosedException();
            try
            {
                selecting=true;
                selector.select(tmo);
                // A close during the blocked select wakes it, so the flag is checked again before
                // any keys are collected.
                if( closed ) throw new SelectorClosedException();
            }
            finally
            {
                selecting=false;
            }
            return collectSelectedKeys();
        }
        catch( IOException ioe )
        {
            // An IOException, including SelectorClosedException if it is one, closes the loop and
            // is rethrown.
            close();
            throw ioe;
        }
        catch( ClosedSelectorException cse )
        {
            close();
            // The unchecked ClosedSelectorException is turned into SelectorClosedException, so
            // callers have one exception type to handle.
            throw new SelectorClosedException();
        }
    }

    public SelectorLoop( ChannelFactory cf, Selector sel )
    {
        super(cf);
        selector=sel;
    }

    @Override
    public void close()
    {
        try
        {
            // A second close returns at once.
            if( closed ) return;
            closed=true;
            if( selecting )
            {
                selector.wakeup();
            }
            selector.close();
        }
        catch( IOException e )
        {
            // A failure while closing is only logged; closed is already true, so the loop counts
            // as closed anyway.
            LogFacade.logAt("When closing selector: "+e,(String)null,138,"nio");
        }
    }

    @Override
    public SelectBase wakeup()
    {
        // Once closed, wakeup does nothing and still returns this.
        if( !closed ) selector.wakeup();
        return this;
    }
}
