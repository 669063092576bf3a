/*
 * Empty AppGlideModule subclass that overrides none of its hooks, adding no registry or option
 * changes.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import com.bumptech.glide.module.AppGlideModule;

public class Mark_Rob_NightSelfieGlideModule extends AppGlideModule {
}
