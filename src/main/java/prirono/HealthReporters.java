package prirono;

public final class HealthReporters
{
    public static HealthReporter getHealthReporter( SyncTSComponent comp )
    {
    	return getHealthReporter(comp.getPlatform()); 
    }

    public static HealthReporter getHealthReporter( AppBase app )
    {
    	// A registered service that is not a HealthReporter causes a ClassCastException here.
    	return (HealthReporter)app.getService("healthReporter"); 
    }
}
