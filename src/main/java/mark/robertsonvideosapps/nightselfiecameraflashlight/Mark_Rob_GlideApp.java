package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point for the app's Glide requests. Glide builds every request manager as
 * Mark_Rob_GlideRequests (see com.bumptech.glide.GeneratedAppGlideModuleImpl), so the casts hold.
 */
public final class Mark_Rob_GlideApp {

    public static Mark_Rob_GlideRequests with(Context context) {
        return (Mark_Rob_GlideRequests) Glide.with(context);
    }

    public static Mark_Rob_GlideRequests with(Activity activity) {
        return (Mark_Rob_GlideRequests) Glide.with(activity);
    }

    public static Mark_Rob_GlideRequests with(Fragment fragment) {
        return (Mark_Rob_GlideRequests) Glide.with(fragment);
    }
}
