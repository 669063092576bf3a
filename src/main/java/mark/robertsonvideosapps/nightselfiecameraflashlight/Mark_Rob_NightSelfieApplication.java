/*
 * Application subclass whose only member is a compile-time SCREENSHOT flag fixed to false.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.app.Application;

public class Mark_Rob_NightSelfieApplication extends Application {

    public static final boolean SCREENSHOT = false;

}
