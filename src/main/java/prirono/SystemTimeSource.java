/*
 * Gives the time in milliseconds from OctoSystem.systemMillis and reports it as not monotonic.
 */
package prirono;

public class SystemTimeSource implements TimeSource
{
    @Override
    public boolean isMonotonic()
    {
        return false;
    }

    @Override
    public long currentMillis()
    {
        return OctoSystem.systemMillis();
    }

    @Override
    public long getCurrentTime()
    {
        // getCurrentTime and currentMillis return the same reading.
        return currentMillis();
    }
    
}
