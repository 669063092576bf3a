/*
 * Empty FileProvider subclass that takes all its file-sharing behaviour from the support library
 * base.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.support.v4.content.FileProvider;

public class Mark_Rob_NightSelfieFileProvider extends FileProvider {
}
