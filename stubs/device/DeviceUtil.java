// Stand-in for the Google Play services availability check. There are no Play services
// here, so it answers "service missing" (1); 0 would mean available.
package device;

import android.content.Context;

public class DeviceUtil {
    private static final int SERVICE_MISSING = 1;

    public static int getServicesStatus(Context context) {
        return SERVICE_MISSING;
    }
}
