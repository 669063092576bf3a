/*
 * Extends Glide's RequestBuilder so that every fluent call on a request returns
 * Mark_Rob_GlideRequest instead of the base builder, which keeps a chain of load, option and
 * listener calls on this type. Each option setter follows one pattern on the inherited
 * requestOptions field. It asks RequestBuilder for the options it may change; if those are not yet
 * a Mark_Rob_GlideOptions, it first copies the current settings into a new Mark_Rob_GlideOptions,
 * then sets the one option and stores the result back. Overrides of library methods such as load,
 * apply, thumbnail and listener only cast the superclass result. Each call changes this builder
 * and returns it, so a chain and separate statements on the same variable act on one shared state.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

// RequestBuilder whose option methods keep the request options as Mark_Rob_GlideOptions
// and whose chained calls return this type instead of the plain RequestBuilder.
@SuppressWarnings({"unused", "deprecation"})
public class Mark_Rob_GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // Returns a copy typed as this class, so one configured request can be branched into two without
  // a cast at the call site. The cast holds only if the superclass clone produces an object of
  // this runtime class.
  @Override
  @CheckResult
  public Mark_Rob_GlideRequest<TranscodeType> clone() {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.clone();
  }

  // Starts a request for another transcode class from an existing builder's state.
  // getDownloadOnlyRequest uses it to turn any request into a File request.
  Mark_Rob_GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // Creates a fresh request bound to a Glide instance, its RequestManager, a target class and a
  // Context. It is package-private, so only code in this package can construct one directly.
  Mark_Rob_GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                                     @NonNull Class<TranscodeType> transcodeClass,
                                     @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  // No cast is needed on the result because apply is overridden below to return this class. The
  // inherited DOWNLOAD_ONLY_OPTIONS constant is applied to the new File request after it has
  // copied this builder.
  @CheckResult
  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  protected Mark_Rob_GlideRequest<File> getDownloadOnlyRequest() {
    return new Mark_Rob_GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier
  ) {
    // When the options are already Mark_Rob_GlideOptions, the setter is called on them directly.
    // Otherwise a new Mark_Rob_GlideOptions is filled from this.requestOptions first, so earlier
    // settings such as a placeholder or a disk strategy survive the switch. The 0.0 to 1.0 range
    // comes from the annotation, which only lint checks; nothing here validates the value at
    // runtime.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      // The setter's return value is what gets stored, not the object it was called on, so this
      // line stays correct whether the options method returns itself or a different instance.
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
    } else {
      // apply copies the old settings in before sizeMultiplier runs, so the new value wins over
      // any multiplier already present; reversing the two calls could let a copied value overwrite
      // the one just set.
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).sizeMultiplier(sizeMultiplier);
    }
    // The change has already been made to this builder, and returning this only enables chaining.
    // @CheckResult merely asks lint to flag a caller that ignores the result.
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag
  ) {
    // Same conversion as sizeMultiplier; the boolean is forwarded untouched, and the options
    // object decides what the pool choice means.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).useUnlimitedSourceGeneratorsPool(flag);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> useAnimationPool(boolean flag
  ) {
    // Forwards the flag through the same type check, so calling this on a builder still holding
    // plain RequestOptions also converts its options to Mark_Rob_GlideOptions.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).useAnimationPool(flag);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).useAnimationPool(flag);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag
  ) {
    // The flag is only recorded on the options here; nothing is fetched or looked up in any cache
    // by this call.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).onlyRetrieveFromCache(flag);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy
  ) {
    // The strategy is marked @NonNull, but that annotation is advisory, and a null would be passed
    // to the options object as is.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).diskCacheStrategy(strategy);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> priority(@NonNull Priority priority
  ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).priority(priority);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).priority(priority);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable
  ) {
    // A null drawable is allowed by the annotation and is forwarded unchanged; the int overload
    // below reaches the same options through the same conversion.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).placeholder(drawable);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).placeholder(drawable);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId
  ) {
    // @DrawableRes lets lint reject ids of other resource kinds, but at runtime any int, including
    // 0, is forwarded as it stands.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).placeholder(resourceId);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).placeholder(resourceId);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable
  ) {
    // Like placeholder, the Drawable and resource-id forms of fallback are separate overloads, and
    // each stores its own value on the options.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).fallback(drawable);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).fallback(drawable);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId
  ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).fallback(resourceId);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).fallback(resourceId);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> error(@Nullable Drawable drawable
  ) {
    // This and the int overload set an options value. error(RequestBuilder) further down is a
    // library override that attaches a whole second request instead.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).error(drawable);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).error(drawable);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> error(@DrawableRes int resourceId
  ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).error(resourceId);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).error(resourceId);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme
  ) {
    // A null theme is permitted by the annotation and is handed to the options as is.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).theme(theme);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).theme(theme);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> skipMemoryCache(boolean skip
  ) {
    // Passing false forwards false rather than leaving the setting alone, so a later call can undo
    // an earlier skipMemoryCache(true).
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).skipMemoryCache(skip);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).skipMemoryCache(skip);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> override(int width,
      int height) {
    // Width and height are forwarded without checks; any range rule for them lives in the options
    // class, not here.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).override(width, height);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).override(width, height);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> override(int size
  ) {
    // Takes one size value where the overload above takes two; it goes through the same type check
    // and conversion.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).override(size);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).override(size);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> signature(@NonNull Key key
  ) {
    // The Key is stored in the options like any other setting; the builder keeps no separate copy
    // of it.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).signature(key);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).signature(key);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public <T> Mark_Rob_GlideRequest<TranscodeType> set(@NonNull Option<T> option,
      @NonNull T value) {
    // The shared type parameter T ties the value to its Option, so for an Option<Integer> the
    // compiler rejects a String value before this code runs.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).set(option, value);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).set(option, value);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass
  ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      // The resource class is passed as a raw Class<?>, so no compile-time link to TranscodeType
      // is enforced here.
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).decode(resourceClass);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).decode(resourceClass);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format
  ) {
    // The compression format is forwarded through the same conversion as the other setters, so it
    // sits on the same options object as every other setting.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).encodeFormat(format);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).encodeFormat(format);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality
  ) {
    // The 0 to 100 range is an annotation for lint only; a value of 150 would still be forwarded.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).encodeQuality(quality);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).encodeQuality(quality);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros
  ) {
    // The time is in microseconds, so a frame two seconds in is 2_000_000; the annotation only
    // asks lint for a non-negative value.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).frame(frameTimeMicros);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).frame(frameTimeMicros);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> format(@NonNull DecodeFormat format
  ) {
    // Goes through the same type check as the other setters, so the format setting is carried over
    // when plain options are converted.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).format(format);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).format(format);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> disallowHardwareConfig(
      ) {
    // Takes no argument, yet it still goes through the conversion so the call works on a builder
    // whose options are not yet Mark_Rob_GlideOptions.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).disallowHardwareConfig();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).disallowHardwareConfig();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy
  ) {
    // The downsample strategy is stored with the other options; this class does no sizing itself.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).downsample(strategy);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).downsample(strategy);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeoutMs
  ) {
    // The timeout is in milliseconds, so five seconds is 5000. Negative values are discouraged
    // only by the annotation.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).timeout(timeoutMs);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).timeout(timeoutMs);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> optionalCenterCrop(
      ) {
    // Each optional variant and its plain counterpart, such as centerCrop below, is forwarded to
    // the options method of the same name; this class adds no difference between them.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalCenterCrop();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalCenterCrop();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> centerCrop(
      ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).centerCrop();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).centerCrop();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> optionalFitCenter(
      ) {
    // Same forwarding as centerCrop, through the same type check.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalFitCenter();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalFitCenter();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> fitCenter(
      ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).fitCenter();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).fitCenter();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> optionalCenterInside(
      ) {
    // Forwarded through the same pattern; centerInside below is its plain counterpart.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalCenterInside();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalCenterInside();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> centerInside(
      ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).centerInside();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).centerInside();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> optionalCircleCrop(
      ) {
    // Like the other optional transforms, it is forwarded to the options method of the same name
    // through the same conversion.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalCircleCrop();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalCircleCrop();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> circleCrop(
      ) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).circleCrop();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).circleCrop();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation
  ) {
    // The Bitmap transformation goes to the options object, which then holds the transformation
    // used for this request.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).transform(transformation);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).transform(transformation);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations
  ) {
    // The varargs array is forwarded as given, so the transformations stay in the order the caller
    // wrote them.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).transforms(transformations);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).transforms(transformations);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      // Bitmap-only form of optionalTransform. The overload below takes an explicit resource class
      // for other resource types.
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalTransform(transformation);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalTransform(transformation);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public <T> Mark_Rob_GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
    // The shared T makes the compiler reject a Transformation whose type differs from
    // resourceClass, for example Drawable.class paired with a Transformation<Bitmap>.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).optionalTransform(resourceClass, transformation);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public <T> Mark_Rob_GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
      @NonNull Transformation<T> transformation) {
    // Same type pairing as optionalTransform(Class, Transformation), forwarded to the non-optional
    // options method.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).transform(resourceClass, transformation);
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> dontTransform(
      ) {
    // Forwarded like every other setter; what counts as a transformation to clear is decided by
    // the options class.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).dontTransform();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).dontTransform();
    }
    return this;
  }

  @CheckResult
  @NonNull
  public Mark_Rob_GlideRequest<TranscodeType> dontAnimate() {
    // Unlike the annotations on the methods above, this one declares no parameter list padding,
    // but it follows the identical convert-then-set pattern.
    if (getMutableOptions() instanceof Mark_Rob_GlideOptions) {
      this.requestOptions = ((Mark_Rob_GlideOptions) getMutableOptions()).dontAnimate();
    } else {
      this.requestOptions = new Mark_Rob_GlideOptions().apply(this.requestOptions).dontAnimate();
    }
    return this;
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
    // Overridden only to narrow the return type. The cast relies on the superclass returning this
    // builder; the option setters above then see whatever options type apply left in
    // requestOptions.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // Narrows the return type so a transition can be set mid-chain and still be followed by
    // methods declared only in this class.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> listener(
      @Nullable RequestListener<TranscodeType> requestListener) {
    // A null listener is allowed by the annotation; the superclass result is cast back to this
    // class.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
    // Takes a whole request to run if this one fails; the argument is typed as the base
    // RequestBuilder, so a plain builder is accepted too.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.error(builder);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    // A single nullable thumbnail request, with the result cast back to this class for further
    // chaining.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  // @SafeVarargs is only legal on methods that cannot be overridden, which is why this overload is
  // final while its siblings are not.
  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final Mark_Rob_GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> thumbnail(
      float thumbnailScaleMultiplier) {
    // The multiplier is forwarded to the superclass unchanged; only the return type is narrowed
    // here.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.thumbnail(thumbnailScaleMultiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable Object model) {
    // Accepts any model object and relies on the superclass to handle it; each typed overload
    // below exists so the chain keeps this class's return type for that model kind.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable String string) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(string);
  }

  @CheckResult
  @NonNull
  @Deprecated
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable URL url) {
    // Marked deprecated to match the overridden method; the class-level "deprecation" suppression
    // keeps this override from raising warnings here.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable File file) {
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer id) {
    // Both @DrawableRes and @RawRes are present, so lint accepts either kind of resource id, and a
    // null Integer is allowed.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(id);
  }

  @CheckResult
  @NonNull
  @Override
  public Mark_Rob_GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // A raw byte array is passed straight to the superclass; the cast only restores this class as
    // the return type.
    return (Mark_Rob_GlideRequest<TranscodeType>) super.load(model);
  }
}
