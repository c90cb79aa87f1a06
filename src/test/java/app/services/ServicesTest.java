/*
 * Checks Availability's answers as the package manager's records change, ModuleVersion's equality,
 * text form and parcel round trip, and StatusCreator reading a record written with the w1.c_2
 * calls. Robolectric provides the application and the shadowed package manager, so installing a
 * package record or opening an install session changes what the code under test sees within a
 * single test.
 */
package app.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The services check and the parcelled records.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void availabilityAnswersFromPackageRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Availability availability = Availability.getInstance();
        assertEquals(1, availability.isAvailable(context));
        assertEquals(1, availability.checkAvailability(context));

        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.versionCode = 0;
        shadowOf(context.getPackageManager()).installPackage(services);
        assertEquals(2, availability.isAvailable(context));
        assertEquals(0, availability.checkAvailability(context));

        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        // The session is opened through the shadowed installer, so only the package manager's
        // records change.
        context.getPackageManager().getPackageInstaller().createSession(params);
        assertEquals(18, availability.resolveError(context, 5));
        assertEquals(0, availability.checkAvailability(context));
    }

    @Test
    public void moduleVersionRoundTripsThroughParcel() {
        // The third argument, -1, does not show in equality, hashCode or toString, because the
        // two-argument instance compares equal.
        ModuleVersion version = new ModuleVersion("module", 7, -1);
        assertEquals(7, version.getVersion());
        assertEquals(new ModuleVersion("module", 7L), version);
        assertEquals(new ModuleVersion("module", 7L).hashCode(), version.hashCode());
        assertNotEquals(new ModuleVersion("module", 8L), version);
        assertEquals("ModuleVersion{name=module, version=7}", version.toString());

        Parcel parcel = Parcel.obtain();
        version.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so the parcel is rewound before the creator
        // reads it.
        parcel.setDataPosition(0);
        assertEquals(version, ModuleVersion.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void statusCreatorReadsFieldsAndSkipsUnknownOnes() {
        Parcel parcel = Parcel.obtain();
        // The value returned here is passed back in the closing call below.
        int start = w1.c_2.a(parcel);
        w1.c_2.h(parcel, 2, 4);
        w1.c_2.k(parcel, 9, 99L);
        w1.c_2.m(parcel, 4, "message", false);
        w1.c_2.h(parcel, 1, 3);
        w1.c_2.b(parcel, start);
        // Written after the record; reading it back at the end shows the creator stopped exactly
        // at the record's end.
        parcel.writeInt(12345);
        parcel.setDataPosition(0);

        // The values 3, 4 and "message" are expected in first, second and message, and the field
        // written with 99L appears in none of the asserted fields.
        t1.b_2 status = (t1.b_2) new StatusCreator().createFromParcel(parcel);
        assertEquals(3, status.first);
        assertEquals(4, status.second);
        assertNull(status.intent);
        assertEquals("message", status.message);
        assertEquals(12345, parcel.readInt());
    }
}
