package prirono;

public final class HealthReporters
{
    public static HealthReporter getHealthReporter( Component comp )
    {
    	return getHealthReporter(comp.getPlatform()); 
    }

    public static HealthReporter getHealthReporter( AppBase app )
    {
    	// A registered service that is not a HealthReporter causes a ClassCastException here.
    	return (HealthReporter)app.getService("healthReporter"); 
    }

    /**
     * Records a failure with the application's health reporter, if it has one.
     */
    public static void record( Component comp )
    {
    	HealthReporter reporter = getHealthReporter(comp);
    	if (reporter != null) reporter.recordFailure();
    }
}
