/*
 * Keeps one shared instance that tracks the device's most recent fused location. A caller checks
 * or requests fine-location permission. startLocationUpdates then registers the callback built in
 * the constructor, and that callback overwrites the stored location on each result.
 * getLastLocation reads the stored value, and stopLocationUpdates unregisters the same callback.
 */
package mark.rob.night.camera.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

//used google location
public class Mark_Rob_LocationHelper {

    //last location
    private Location mLastLocation;

    /**
     * Created once and reused, so stopLocationUpdates removes the same callback object that
     * startLocationUpdates registered.
     */
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Tags the permission request so onRequestPermissionsResult can tell its own answer apart from
     * other requests the activity receives.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 4;

    private static Mark_Rob_LocationHelper mInstance;

    //singleton class
    public static synchronized Mark_Rob_LocationHelper getInstance() {

        // The method is synchronized, so two threads calling at once still end up with a single
        // shared instance.
        if (mInstance == null) {
            mInstance = new Mark_Rob_LocationHelper();
        }

        return mInstance;
    }


    private Mark_Rob_LocationHelper() {
        mLocationCallback = new LocationResultCallback();
        mLocationRequest = new LocationRequest();
    }


    public boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public void startLocationUpdates(Context context) {
        if (checkPermission(context)) {
            // The client is fetched only after the permission check passes; without permission
            // nothing is registered.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }


    public void stopLocationUpdates() {
        // The client is null until a start has passed the permission check, so stopping before
        // that does nothing.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    public Location getLastLocation() {
        // Null until the callback has received its first result.
        return mLastLocation;
    }


    //ask user for location permission
    public void requestLocationPermission(Activity activity) {

        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);

    }


    //check if location persmission was granted
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {

            for (int i = 0; i < permissions.length; i++) {

                String permission = permissions[i];

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // The length check keeps the index inside grantResults when that array is
                    // shorter than permissions.
                    if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //permision was granted
                        break;
                    }

                }
            }


        }

    }


    class LocationResultCallback extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult locationResult) {

            // Each result replaces the stored value with the newest location in that batch.
            mLastLocation = locationResult.getLastLocation();
        }
    }


}
