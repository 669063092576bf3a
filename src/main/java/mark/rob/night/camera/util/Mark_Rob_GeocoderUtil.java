/*
 * Reverse-geocodes a coordinate with the platform Geocoder and returns the first result's address
 * lines joined by ", ". It returns an empty string when there is no result or when the lookup
 * throws IOException. The lookup blocks, so it belongs off the main thread.
 */
package mark.rob.night.camera.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Mark_Rob_GeocoderUtil
{
    public static String getAddress(Context context, double latitude, double longitude)
    {
        String address = "";
        List<Address> addressList = null;
        try
        {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one result.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if(addressList != null && !addressList.isEmpty())
            {
                Address returnedAddress = addressList.get(0);
                // getMaxAddressLineIndex is the index of the last line, hence <=; it is -1 when
                // there are no lines, which returns an empty string.
                for(int i =0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
                {
                    if(i > 0)
                    {
                        address += ", ";
                    }
                    address += returnedAddress.getAddressLine(i);
                }
                return address;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return "";
    }
}
