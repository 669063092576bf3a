/*
 * Reads the screen size in pixels from the activity's default display, and converts dp to pixels
 * with the resources' density.
 */
package mark.rob.night.camera.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Mark_Rob_ScreenUtil
{
    public static int getScreenWidth(Activity activity)
    {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity)
    {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static int dpToPx(Context context, int dp)
    {
        // Rounded to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
