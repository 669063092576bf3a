/*
 * Reads and sets screenBrightness on the activity's own window, so the change applies only while
 * that window is shown and leaves the system setting untouched.
 */
package mark.rob.night.camera.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Mark_Rob_SettingsUtil
{
    /**
     * Values from 0 to 1 set the brightness, and a negative value returns the window to the system
     * brightness.
     */
    public static void setBrightness(Activity activity, float brightness)
    {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = brightness;
        window.setAttributes(layoutpars);
    }

    public static float getBrightness(Activity activity)
    {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        return layoutpars.screenBrightness;
    }
}
