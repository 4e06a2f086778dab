package com.obsalio;

import android.content.Context;

/**
 * Holds the application context and builds the library's component once.
 */
public final class NMMainModule {

    public static Context context;

    private NMMainModule() {
    }

    public static synchronized void initializeDI(Context applicationContext) {
        if (Obsalio.getObsalioComponent() != null) {
            return;
        }
        context = applicationContext;
        ObsalioDaggerComponent component = new ObsalioComponentGraph(new ObsalioDaggerModule(applicationContext));
        Obsalio.setObsalioComponent(component);
        NMSDKModule.initialize(component);
    }
}
