/*
 * Glide RequestManager subclass that makes the requests it builds Mark_Rob_GlideRequest instances
 * and turns incoming options into Mark_Rob_GlideOptions. The as() override is the one factory and
 * passes along the stored context. The asX, load and download methods reuse the base logic and
 * cast its result, which holds because the base builds these requests through as(). The option
 * setters cast the returned manager back to this type so chained calls keep it.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class Mark_Rob_GlideRequests extends RequestManager {

    /**
     * Context given to every request that as() creates; assigned once in the constructor.
     */
    Context con;

   public Mark_Rob_GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {

        super(glide, lifecycle, treeNode, context);

        con = context;
    }

    @NonNull    @Override

    @CheckResult

    public <ResourceType> Mark_Rob_GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {

        // Every typed request from this manager starts here, so changing this type breaks each
        // cast below.
        return new Mark_Rob_GlideRequest<>(glide, this, resourceClass, con);

    }

    // Plain options are wrapped in Mark_Rob_GlideOptions before being applied.
    @Override

    protected void setRequestOptions(@NonNull RequestOptions toSet) {

        // Options already of the subtype pass straight through so they are not wrapped twice; any
        // others are copied onto a fresh Mark_Rob_GlideOptions by apply().
        if (toSet instanceof Mark_Rob_GlideOptions) {

            super.setRequestOptions(toSet);

        } else {

            super.setRequestOptions(new Mark_Rob_GlideOptions().apply(toSet));

        }


    }

    @NonNull    @Override

    @CheckResult

    public Mark_Rob_GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {

        // The base returns this same manager, so the cast keeps fluent chains typed as
        // Mark_Rob_GlideRequests.
        return (Mark_Rob_GlideRequests) super.applyDefaultRequestOptions(requestOptions);

    }

    @Override

    public Mark_Rob_GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {

        return (Mark_Rob_GlideRequests) super.setDefaultRequestOptions(requestOptions);

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<Bitmap> asBitmap() {

        // Safe to cast only while the base builds this request through the overridden as().
        return (Mark_Rob_GlideRequest<Bitmap>) super.asBitmap();

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<GifDrawable> asGif() {

        return (Mark_Rob_GlideRequest<GifDrawable>) super.asGif();

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<Drawable> asDrawable() {

        return (Mark_Rob_GlideRequest<Drawable>) super.asDrawable();

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<Drawable> load(@Nullable Object model) {

        return (Mark_Rob_GlideRequest<Drawable>) super.load(model);

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<File> downloadOnly() {

        return (Mark_Rob_GlideRequest<File>) super.downloadOnly();

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<File> download(@Nullable Object model) {

        return (Mark_Rob_GlideRequest<File>) super.download(model);

    }

    @NonNull

    @Override

    @CheckResult

    public Mark_Rob_GlideRequest<File> asFile() {

        return (Mark_Rob_GlideRequest<File>) super.asFile();

    }

}
