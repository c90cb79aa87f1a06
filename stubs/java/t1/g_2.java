package t1;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Play-services availability check. It answers from this device's package
 * records: 0 when the services package is installed at the asked version or later, 1 when it is
 * missing, 2 when it is older.
 */
public class g_2 {
    public static final int a = 0;

    private static final String SERVICES_PACKAGE = "com.google.android.gms";
    private static final int MINIMUM_VERSION = 1;

    public static int a(Context context) {
        return c(context, MINIMUM_VERSION);
    }

    @SuppressWarnings("deprecation")
    public static int c(Context context, int minimumVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
            // Enabled state and signing go unchecked here, unlike the Play-services check, which
            // fails a disabled or wrongly signed services package.
            return (info.versionCode < minimumVersion) ? 2 : a;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    // True for a failed check while an install session for the services package is open.
    public static boolean d(Context context, int code) {
        if (code == a) return false;
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (SERVICES_PACKAGE.equals(session.getAppPackageName())) return true;
        }
        return false;
    }
}
