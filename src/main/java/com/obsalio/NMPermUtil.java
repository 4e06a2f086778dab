/*
 * Reports location permission as EventLocationAuth states, 3 when granted and 2 when not, and
 * stores the last reported state in the state manager so an unchanged state is not sent again.
 */
package com.obsalio;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class NMPermUtil {

    public static void checkLocationPermission(Context context, StateManager stateManager, RequestSender sender, boolean isLocationRunning) {

        // Both fine and coarse location must be granted to count as state 3, otherwise state 2
        // applies.
        boolean isGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;

        if (isGranted) {

            // Already stored as 3, so a repeated grant sends nothing.
            if (stateManager.getLocationPermission() == 3)
                return;

            sender.sendRequestEvent(new EventLocationAuth(3));
            stateManager.setLocationPermission(3);

        } else {

            int locationPermission = stateManager.getLocationPermission();
            // Examples: stored 0 with location running sends nothing; stored 0 with location
            // stopped sends 2; stored 3 after a revoke sends 2 either way.
            if (locationPermission != 2) {

                // an unset state is not reported while location is running
                if (!isLocationRunning || locationPermission != 0) {

                    sender.sendRequestEvent(new EventLocationAuth(2));
                    stateManager.setLocationPermission(2);
                }
            }
        }
    }

}
