package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.request.RequestOptions} subclass whose setters return
 * {@link Mark_Rob_GlideOptions}, so calls can be chained without casts.
 */
public final class Mark_Rob_GlideOptions
        extends com.bumptech.glide.request.RequestOptions
        implements Cloneable {

    /**
     * Each field is filled lazily by its matching *Impl method and never reassigned. It holds an
     * auto-cloning instance, so every caller gets the same object and any caller's changes land on
     * a copy, not on the shared one.
     */
    private static Mark_Rob_GlideOptions cachedCenterCropTransform;
    private static Mark_Rob_GlideOptions cachedCenterInsideTransform;
    private static Mark_Rob_GlideOptions cachedCircleCropTransform;
    private static Mark_Rob_GlideOptions cachedFitCenterTransform;
    private static Mark_Rob_GlideOptions cachedNoAnimation;
    private static Mark_Rob_GlideOptions cachedNoTransformation;

    /**
     * Returns a request option object with the {@link com.bumptech.glide
     * .load.resource.bitmap.FitCenter} transformation applied, creating it only the first time it
     * is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#fitCenter()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions fitCenterTransform() {
        // The public factories return the base RequestOptions type. Call the *Impl variant instead
        // to keep the Mark_Rob_GlideOptions type for chaining without a cast.
        return fitCenterTransformImpl();
    }

    /**
     * Returns a request option object with the {@link
     * com.bumptech.glide.load.resource.bitmap.CenterInside} transformation applied, creating it
     * only the first time it is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#centerInside()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions centerInsideTransform() {
        return centerInsideTransformImpl();
    }

    /**
     * Returns a request option object with the {@link
     * com.bumptech.glide.load.resource.bitmap.CenterCrop} transformation applied, creating it only
     * the first time it is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#centerCrop()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions centerCropTransform() {
        return centerCropTransformImpl();
    }

    /**
     * Returns a request option object with the {@link
     * com.bumptech.glide.load.resource.bitmap.CircleCrop} transformation applied, creating it
     * only the first time it is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#circleCrop()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions circleCropTransform() {
        return circleCropTransformImpl();
    }

    /**
     * Returns a new request option object with the given priority.
     *
     * @see com.bumptech.glide.request.RequestOptions#priority(com.bumptech
     * .glide.Priority)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions priorityOf(
            com.bumptech.glide.Priority priority) {
        // Unlike the transformation and animation factories, this builds a fresh instance on every
        // call, because the result depends on the argument.
        return priorityOfImpl(priority);
    }

    /**
     * Returns a request option object with no transformations applied, creating it only the
     * first time it is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#dontTransform()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions noTransformation() {
        return noTransformationImpl();
    }

    /**
     * Returns a request option object with no animations applied, creating it only the
     * first time it is called and reusing the auto-cloning instance on future calls.
     *
     * @see com.bumptech.glide.request.RequestOptions#dontAnimate()
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions noAnimation() {
        return noAnimationImpl();
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#signatureOf(com.bumptech.glide
     * .load.Key)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#signature(com.bumptech
     * .glide.load.Key)
     */
    @SuppressWarnings({"NullableProblems", "unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions signatureOf(
            @NonNull com.bumptech.glide.load.Key signature) {
        // The signature must not be null. It becomes part of the cache key, so changing it makes
        // earlier cached results miss.
        return signatureOfImpl(signature);
    }

    /**
     * Equivalent to calling apply with {@link
     * RequestOptions#sizeMultiplierOf(float)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#sizeMultiplier(float)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions sizeMultiplierOf(
            @android.support.annotation.FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The multiplier must lie in 0..1. For example, 0.5 against a 400x300 target loads at
        // 200x150.
        return sizeMultiplierOfImpl(sizeMultiplier);
    }

    /**
     * Equivalent to calling apply with {@link RequestOptions#overrideOf(int,int)}.
     *
     * @see RequestOptions#override(int,
     * int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions overrideOf(int width, int height) {
        // Both values must be zero or more. The loaded image is sized to exactly these pixels
        // instead of the target view's size.
        return overrideOfWidthHeightImpl(width, height);
    }

    /**
     * Equivalent to calling apply with {@link com.bumptech.glide.request
     * .RequestOptions#overrideOf(int)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#override(int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions overrideOf(int size) {
        // The same value is used for width and height, so 100 asks for 100x100.
        return overrideOfSizeImpl(size);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#skipMemoryCacheOf(boolean)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#skipMemoryCache(boolean)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions skipMemoryCacheOf(
            boolean skipMemoryCache) {
        return skipMemoryCacheOfImpl(skipMemoryCache);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#errorOf(int)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#error(int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions errorOf(
            int resourceId) {
        // Uses a drawable resource id, shown when the load fails.
        return errorOfResourceImpl(resourceId);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#errorOf(Drawable)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#error(Drawable)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions errorOf(
            Drawable drawable) {
        // The drawable may be null, in which case no error image is set.
        return errorOfDrawableImpl(drawable);
    }

    /**
     * Equivalent to calling apply with {@link com.bumptech.glide.request
     * .RequestOptions#placeholderOf(int)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#placeholder(int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions placeholderOf(
            int resourceId) {
        return placeholderOfResourceImpl(resourceId);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#placeholderOf(Drawable)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#placeholder(Drawable)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions placeholderOf(
            Drawable drawable) {
        return placeholderOfDrawableImpl(drawable);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#bitmapTransform(Transformation)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#transform(com.bumptech
     * .glide.load.Transformation)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions bitmapTransform(
            @NonNull Transformation<Bitmap> transformation) {
        // The transformation is required: a resource type it cannot handle makes the load fail
        // rather than pass through untransformed.
        return bitmapTransformImpl(transformation);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#option(Option, Object)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#set(com.bumptech.glide.load.Option,
     * Object)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static <T> com.bumptech.glide.request.RequestOptions option(
            @NonNull com.bumptech.glide.load.Option<T> option, @NonNull T t) {
        return optionImpl(option, t);
    }

    /**
     * Equivalent to calling apply with {@link
     * RequestOptions#decodeTypeOf(Class)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#decode(Class)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions decodeTypeOf(
            @NonNull Class<?> resourceClass) {
        // Restricts the request to decoding the given resource class.
        return decodeTypeOfImpl(resourceClass);
    }

    /**
     * Equivalent to calling apply with {@link com.bumptech.glide.request
     * .RequestOptions#diskCacheStrategyOf(DiskCacheStrategy)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions diskCacheStrategyOf(
            DiskCacheStrategy strategy) {
        return diskCacheStrategyOfImpl(strategy);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#formatOf(DecodeFormat)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#format(DecodeFormat)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions formatOf(
            @NonNull DecodeFormat format) {
        return formatOfImpl(format);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#frameOf(long)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#frame(long)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions frameOf(
            @android.support.annotation.IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds and must be zero or more. For example, the frame 2 seconds
        // into a video is 2_000_000.
        return frameOfImpl(frameTimeMicros);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#downsampleOf(DownsampleStrategy)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#downsample(DownsampleStrategy)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions downsampleOf(
            @NonNull DownsampleStrategy strategy) {
        return downsampleOfImpl(strategy);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#timeoutOf(int)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#timeout(int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions timeoutOf(
            @android.support.annotation.IntRange(from = 0) int value) {
        // The value must be zero or more.
        return timeoutOfImpl(value);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#encodeQualityOf(int)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#encodeQuality(int)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions encodeQualityOf(
            @android.support.annotation.IntRange(from = 0, to = 100) int value) {
        // Quality runs from 0 to 100, where 100 keeps the most detail and gives the largest
        // encoded output.
        return encodeQualityOfImpl(value);
    }

    /**
     * Equivalent to calling apply with {@link
     * com.bumptech.glide.request.RequestOptions#encodeFormatOf(Bitmap.CompressFormat)}.
     *
     * @see com.bumptech.glide.request.RequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    @SuppressWarnings({"unused", "checkstyle:all"})
    public static com.bumptech.glide.request.RequestOptions encodeFormatOf(
            @NonNull Bitmap.CompressFormat value) {
        return encodeFormatOfImpl(value);
    }

    /**
     * Every non-cached factory creates a new instance per call, so the result is not shared and
     * can be changed in place.
     */
    @CheckResult
    public static Mark_Rob_GlideOptions timeoutOfImpl(@IntRange(from = 0) int value) {
        return new Mark_Rob_GlideOptions().timeout(value);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions encodeQualityOfImpl(@IntRange(from = 0, to = 100) int value) {
        return new Mark_Rob_GlideOptions().encodeQuality(value);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions encodeFormatOfImpl(@NonNull Bitmap.CompressFormat value) {
        return new Mark_Rob_GlideOptions().encodeFormat(value);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions fitCenterTransformImpl() {
        // One shared, auto-cloning instance; later changes by a caller act on a copy.
        if (cachedFitCenterTransform == null) {
            // autoClone must come last. Once it is on, setters act on a clone, so a fitCenter
            // applied after it would never reach the cached instance.
            cachedFitCenterTransform =
                    new Mark_Rob_GlideOptions().fitCenter().autoClone();
        }
        return cachedFitCenterTransform;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions centerInsideTransformImpl() {
        // This follows the same lazy pattern as fitCenterTransformImpl: the first call creates and
        // stores the instance, and later calls return it unchanged.
        if (cachedCenterInsideTransform == null) {
            cachedCenterInsideTransform =
                    new Mark_Rob_GlideOptions().centerInside().autoClone();
        }
        return cachedCenterInsideTransform;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions centerCropTransformImpl() {
        if (cachedCenterCropTransform == null) {
            cachedCenterCropTransform =
                    new Mark_Rob_GlideOptions().centerCrop().autoClone();
        }
        return cachedCenterCropTransform;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions circleCropTransformImpl() {
        if (cachedCircleCropTransform == null) {
            cachedCircleCropTransform =
                    new Mark_Rob_GlideOptions().circleCrop().autoClone();
        }
        return cachedCircleCropTransform;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions noTransformationImpl() {
        if (cachedNoTransformation == null) {
            // The cached instance clears any transformation, so loads keep the resource at its
            // decoded shape.
            cachedNoTransformation =
                    new Mark_Rob_GlideOptions().dontTransform().autoClone();
        }
        return cachedNoTransformation;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions noAnimationImpl() {
        if (cachedNoAnimation == null) {
            // The cached instance turns off transition animations for loads that apply it.
            cachedNoAnimation =
                    new Mark_Rob_GlideOptions().dontAnimate().autoClone();
        }
        return cachedNoAnimation;
    }

    @CheckResult
    public static Mark_Rob_GlideOptions errorOfDrawableImpl(@Nullable Drawable drawable) {
        // A null drawable is accepted and leaves no error image.
        return new Mark_Rob_GlideOptions().error(drawable);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions errorOfResourceImpl(@DrawableRes int resourceId) {
        return new Mark_Rob_GlideOptions().error(resourceId);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions placeholderOfDrawableImpl(@Nullable Drawable drawable) {
        return new Mark_Rob_GlideOptions().placeholder(drawable);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions placeholderOfResourceImpl(@DrawableRes int resourceId) {
        return new Mark_Rob_GlideOptions().placeholder(resourceId);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions priorityOfImpl(@NonNull Priority priority) {
        return new Mark_Rob_GlideOptions().priority(priority);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions diskCacheStrategyOfImpl(@NonNull DiskCacheStrategy strategy) {
        return new Mark_Rob_GlideOptions().diskCacheStrategy(strategy);
    }

    /**
     * Values outside 0..1 are outside the range declared for the multiplier.
     */
    @CheckResult
    public static Mark_Rob_GlideOptions sizeMultiplierOfImpl(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return new Mark_Rob_GlideOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions formatOfImpl(@NonNull DecodeFormat format) {
        return new Mark_Rob_GlideOptions().format(format);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions frameOfImpl(@IntRange(from = 0) long frameTimeMicros) {
        return new Mark_Rob_GlideOptions().frame(frameTimeMicros);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions downsampleOfImpl(@NonNull DownsampleStrategy strategy) {
        return new Mark_Rob_GlideOptions().downsample(strategy);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions bitmapTransformImpl(@NonNull Transformation<Bitmap> transformation) {
        // A single required Bitmap transformation; see bitmapTransform for the failure rule.
        return new Mark_Rob_GlideOptions().transform(transformation);
    }

    @CheckResult
    public static <T> Mark_Rob_GlideOptions optionImpl(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        // Neither the option nor the value may be null. The value is stored under the option as
        // its key.
        return new Mark_Rob_GlideOptions().set(option, value);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions decodeTypeOfImpl(@NonNull Class<?> clazz) {
        // The class given decides which decoder path the request may use.
        return new Mark_Rob_GlideOptions().decode(clazz);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions skipMemoryCacheOfImpl(boolean skipMemoryCache) {
        return new Mark_Rob_GlideOptions().skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions overrideOfWidthHeightImpl(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Both sizes must be zero or more.
        return new Mark_Rob_GlideOptions().override(width, height);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions overrideOfSizeImpl(@IntRange(from = 0) int size) {
        return new Mark_Rob_GlideOptions().override(size);
    }

    @CheckResult
    public static Mark_Rob_GlideOptions signatureOfImpl(@NonNull Key signature) {
        return new Mark_Rob_GlideOptions().signature(signature);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions sizeMultiplier(
            @android.support.annotation.FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The cast holds because the base setter returns either this object or, once auto-cloning
        // is on, a clone of it. A clone keeps the runtime class Mark_Rob_GlideOptions.
        return (Mark_Rob_GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions useUnlimitedSourceGeneratorsPool(
            boolean useUnlimitedSourceGeneratorsPool) {
        // Passing true lets source loads use an unbounded thread pool instead of the default one.
        return (Mark_Rob_GlideOptions) super.useUnlimitedSourceGeneratorsPool(
                useUnlimitedSourceGeneratorsPool);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (Mark_Rob_GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, the load is served only from the caches and fails if nothing is cached.
        return (Mark_Rob_GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy must not be null. It decides which of the source and transformed results
        // are written to disk.
        return (Mark_Rob_GlideOptions) super.diskCacheStrategy(strategy);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions priority(@NonNull Priority priority) {
        return (Mark_Rob_GlideOptions) super.priority(priority);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions placeholder(@Nullable Drawable drawable) {
        return (Mark_Rob_GlideOptions) super.placeholder(drawable);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions placeholder(@DrawableRes int resourceId) {
        return (Mark_Rob_GlideOptions) super.placeholder(resourceId);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions fallback(@Nullable Drawable drawable) {
        // The fallback is shown when the model itself is null, which is separate from the error
        // image shown when a load fails.
        return (Mark_Rob_GlideOptions) super.fallback(drawable);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions fallback(@DrawableRes int resourceId) {
        return (Mark_Rob_GlideOptions) super.fallback(resourceId);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions error(@Nullable Drawable drawable) {
        return (Mark_Rob_GlideOptions) super.error(drawable);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions error(@DrawableRes int resourceId) {
        return (Mark_Rob_GlideOptions) super.error(resourceId);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions theme(@Nullable Resources.Theme theme) {
        // A null theme is accepted; the theme is used when resolving drawable resources for this
        // request.
        return (Mark_Rob_GlideOptions) super.theme(theme);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        // With true, this request neither reads from nor writes to the memory cache.
        return (Mark_Rob_GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions override(int width, int height) {
        return (Mark_Rob_GlideOptions) super.override(width, height);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions override(int size) {
        // This is the same as override(size, size).
        return (Mark_Rob_GlideOptions) super.override(size);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions signature(@NonNull Key key) {
        // The key joins the cache key. Two requests that differ only in signature are cached
        // apart.
        return (Mark_Rob_GlideOptions) super.signature(key);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions clone() {
        // Object.clone keeps the runtime class, so this cast cannot fail.
        return (Mark_Rob_GlideOptions) super.clone();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final <T> Mark_Rob_GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        return (Mark_Rob_GlideOptions) super.set(option, value);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions decode(@NonNull Class<?> resourceClass) {
        return (Mark_Rob_GlideOptions) super.decode(resourceClass);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (Mark_Rob_GlideOptions) super.encodeFormat(format);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions encodeQuality(@IntRange(from = 0, to = 100)
                                               int quality) {
        return (Mark_Rob_GlideOptions) super.encodeQuality(quality);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        // The time is in microseconds and must be zero or more.
        return (Mark_Rob_GlideOptions) super.frame(frameTimeMicros);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions format(@NonNull DecodeFormat format) {
        return (Mark_Rob_GlideOptions) super.format(format);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps out of the hardware configuration, so their pixels remain readable
        // by software code.
        return (Mark_Rob_GlideOptions) super.disallowHardwareConfig();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (Mark_Rob_GlideOptions) super.downsample(strategy);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions timeout(@IntRange(from = 0) int timeout) {
        // The value must be zero or more.
        return (Mark_Rob_GlideOptions) super.timeout(timeout);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions optionalCenterCrop() {
        // This is the optional form. A resource type with no matching transformation loads
        // untransformed instead of failing, unlike centerCrop.
        return (Mark_Rob_GlideOptions) super.optionalCenterCrop();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions centerCrop() {
        return (Mark_Rob_GlideOptions) super.centerCrop();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions optionalFitCenter() {
        return (Mark_Rob_GlideOptions) super.optionalFitCenter();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions fitCenter() {
        return (Mark_Rob_GlideOptions) super.fitCenter();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions optionalCenterInside() {
        return (Mark_Rob_GlideOptions) super.optionalCenterInside();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions centerInside() {
        return (Mark_Rob_GlideOptions) super.centerInside();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions optionalCircleCrop() {
        return (Mark_Rob_GlideOptions) super.optionalCircleCrop();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions circleCrop() {
        return (Mark_Rob_GlideOptions) super.circleCrop();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (Mark_Rob_GlideOptions) super.transform(transformation);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @SafeVarargs
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        // The transformations run in the order given, each one on the output of the one before.
        return (Mark_Rob_GlideOptions) super.transforms(transformations);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (Mark_Rob_GlideOptions) super.optionalTransform(transformation);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final <T> Mark_Rob_GlideOptions optionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        // This is the optional form for the given resource class. Other resource types are not
        // transformed.
        return (Mark_Rob_GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final <T> Mark_Rob_GlideOptions transform(@NonNull Class<T> resourceClass,
                                               @NonNull Transformation<T> transformation) {
        // The required form: the load fails if the resource cannot be handled by this
        // transformation.
        return (Mark_Rob_GlideOptions) super.transform(resourceClass, transformation);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions dontTransform() {
        // Clears every transformation set before this call. Later transform calls add them again.
        return (Mark_Rob_GlideOptions) super.dontTransform();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions dontAnimate() {
        return (Mark_Rob_GlideOptions) super.dontAnimate();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @CheckResult
    @Override
    public final Mark_Rob_GlideOptions apply(@NonNull RequestOptions o) {
        // Options that are set on o replace the same options on this instance. Options o leaves
        // unset keep their current values here.
        return (Mark_Rob_GlideOptions) super.apply(o);
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @SuppressWarnings({"EmptyMethod", "unused", "checkstyle:all"})
    @Override
    public final Mark_Rob_GlideOptions lock() {
        // After locking, this instance is not meant to change. Without autoClone, Glide rejects
        // later setter calls on it.
        return (Mark_Rob_GlideOptions) super.lock();
    }

    // Overridden to return Mark_Rob_GlideOptions.
    @SuppressWarnings({"EmptyMethod", "unused", "checkstyle:all"})
    @Override
    public final Mark_Rob_GlideOptions autoClone() {
        // Locks this instance and makes every later setter work on a copy. The cached factory
        // instances depend on this to stay unchanged.
        return (Mark_Rob_GlideOptions) super.autoClone();
    }
}
