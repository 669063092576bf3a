/*
 * Checks that a photo taken with location turned on stores the location fix it was given and that
 * the picture screen shows that fix's address. PlayServices stands in for the fused location
 * client: it keeps the one callback it is given in a static field, so the test can deliver a fix
 * to it by hand and, after pausing, check that the screen removed its request. The fix must be
 * delivered before the capture so that it ends up in the EXIF data.
 */
package mark.rob.night.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.media.ExifInterface;
import android.widget.TextView;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.util.Collections;
import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.activity.Mark_Rob_PictureActivity;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The location package is instrumented so Robolectric can apply the PlayServices shadow to the
 * library's client class.
 */
@Config(shadows = LocationTest.PlayServices.class,
        instrumentedPackages = "com.google.android.gms.location")
public class LocationTest extends AppTest {

    /** Google Play services' fused location provider: it keeps the one callback it is given. */
    @Implements(FusedLocationProviderClient.class)
    public static class PlayServices {
        /**
         * Static, so the value lives on across tests; a test must deliver or clear it within
         * itself.
         */
        static LocationCallback sCallback;

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Only the latest callback is kept; the returned task is already complete.
            sCallback = callback;
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            // Removal clears the field only for the same callback object, so removing another
            // callback leaves it in place.
            if (callback == sCallback) {
                sCallback = null;
            }
            return Tasks.forResult(null);
        }
    }

    @Test
    public void photoCarriesTheDeliveredLocationAndShowsItsAddress() throws Exception {
        // Location permission, the front-camera location preference and no screen flash let the
        // capture run at once with location on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Mark_Rob_PreferencesHelper.getInstance(app).saveFrontCameraLocation(true);
        Mark_Rob_PreferencesHelper.getInstance(app).saveScreenFlash(false);
        Mark_Rob_MainActivity activity = launch();

        // Google Play services' part: the fused location client delivers a fix to the callback
        LocationCallback callback = PlayServices.sCallback;
        Location fix = new Location("fused");
        fix.setLatitude(47.4979);
        fix.setLongitude(-19.0402);
        // The fix is delivered before the capture so the photo's EXIF data can carry it.
        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        click(activity, R.id.button_capture);

        File photo = pictureFolder().listFiles()[0];
        float[] latLong = new float[2];
        new ExifInterface(photo.getPath()).getLatLong(latLong);
        // EXIF stores latitude and longitude as rationals read back as floats, hence the 0.0001
        // tolerance.
        assertEquals(47.4979, latLong[0], 0.0001);
        assertEquals(-19.0402, latLong[1], 0.0001);
        Mark_Rob_PictureActivity picture = next(activity, Mark_Rob_PictureActivity.class);
        assertEquals("Main Street 1, Budapest", ((TextView) picture.findViewById(R.id.location)).getText().toString());
        controller.pause();
        // Pausing the camera screen must remove its location callback.
        assertNull(PlayServices.sCallback);
    }
}
