/*
 * Keeps calling runHandlers(false, true) on its channel until that call returns false.
 */
package prirono;

public class ReaderRunnable 
    implements Runnable {
    
    public final NullChannel reader;
    
    public ReaderRunnable (NullChannel reader) {
        this.reader = reader;
    }
    
    @Override
    public void run () {
        while (reader.runHandlers(false, true));
    }
}
