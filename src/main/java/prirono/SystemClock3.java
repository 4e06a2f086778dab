package prirono;

public class SystemClock3 implements TimeSource
{
    @Override
    public boolean isMonotonic()
    {
        // Always reports non-monotonic. currentMillis and getCurrentTime return the same value.
        return false;
    }

    @Override
    public long currentMillis()
    {
        return SystemClock2.systemMillis();
    }

    @Override
    public long getCurrentTime()
    {
        return currentMillis();
    }
    
}
