/*
 * Writes a Location into a photo's EXIF GPS tags and reads them back to look up the place. Both
 * directions go through android.media.ExifInterface on the file path and log an IOException rather
 * than throwing.
 */
package mark.rob.night.camera.util;

import android.content.Context;
import android.location.Location;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a photo's location in its EXIF GPS tags and reads it back as an address.
 */
public class Mark_Rob_ExifUtil
{
    /**
     * A null location writes nothing.
     */
    public static void saveLocation(File file, Location location)
    {
        if (location == null)
        {
            return;
        }
        try
        {
            // Coordinates are stored unsigned, with the sign moved into the S/N and W/E reference
            // tags. Nothing reaches the file until saveAttributes rewrites it.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(location.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
            exif.saveAttributes();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when the file has no position.
     */
    public static String getAddress(Context context, File file)
    {
        try
        {
            float[] latLong = new float[2];
            // getLatLong fills the array with signed decimal degrees, latitude first, and returns
            // false when the tags are missing.
            if (new ExifInterface(file.getAbsolutePath()).getLatLong(latLong))
            {
                return Mark_Rob_GeocoderUtil.getAddress(context, latLong[0], latLong[1]);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Degrees, minutes and seconds as EXIF rationals, e.g. 47.5 gives "47/1,30/1,0/1000".
     */
    private static String toRational(double coordinate)
    {
        coordinate = Math.abs(coordinate);
        int degrees = (int) coordinate;
        // Example: -19.0402 gives 19 degrees and then 2.412 minutes, so 2 minutes and round(0.412
        // * 60000) = 24720, i.e. "19/1,2/1,24720/1000".
        coordinate = (coordinate - degrees) * 60;
        int minutes = (int) coordinate;
        long seconds = Math.round((coordinate - minutes) * 60000);
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }
}
