/*
 * Wraps android.hardware.Camera in static helpers that take the camera as an argument and keep no
 * state of their own. getCameraInstance opens a camera by facing, and initialSettings then applies
 * that camera's saved preferences in one setParameters call. The single-value setters change one
 * parameter at a time through update, which logs a refusal instead of throwing. The per-value
 * getters and setters fetch parameters through getCameraParameters, so a null camera, or one that
 * cannot report parameters, yields null or no change rather than an exception. The remaining
 * helpers turn parameter values and lists into display text, with "" for null.
 */
package mark.rob.night.camera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mark.rob.night.camera.activity.Mark_Rob_MainActivity;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;

/**
 * Static helpers around android.hardware.Camera: opening and releasing, the saved settings, the
 * parameters the menus change, and the texts of the camera details.
 */
public class Mark_Rob_CameraUtil
{
    /**
     * Opens the first camera of that facing. Returns null when there is none or it cannot be
     * opened.
     */
    public static Camera getCameraInstance(Context context, boolean front)
    {
        // CameraInfo.facing is compared with this constant, so front picks CAMERA_FACING_FRONT and
        // otherwise the back camera.
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera ids run from 0 to getNumberOfCameras() - 1, and the first id with a matching
        // facing decides the result. If opening it fails, the method returns null without trying
        // any later camera of the same facing.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
            {
                try
                {
                    // Camera.open throws a RuntimeException when the camera is in use elsewhere or
                    // cannot be connected, and that is turned into null here.
                    return Camera.open(i);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Reached when no camera has that facing, including on a device with no cameras at all.
        return null;
    }

    /**
     * Runs on worker threads too, so no view is touched: the preview only stops listening to its
     * surface, so it will not start the released camera again.
     */
    public static void releaseCamera(Camera camera, Mark_Rob_MainActivity.CameraPreview preview)
    {
        if (preview != null)
        {
            preview.getHolder().removeCallback(preview);
        }
        if (camera != null)
        {
            // stopPreview and release can throw RuntimeException on a camera that has already
            // failed, and the exception is logged rather than passed on, so the caller's own
            // cleanup goes on.
            try
            {
                camera.stopPreview();
                camera.release();
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null camera, or when the camera cannot give its parameters.
     */
    public static Camera.Parameters getCameraParameters(Camera camera)
    {
        if (camera == null)
        {
            return null;
        }
        try
        {
            // Changes made to the returned object take effect only once passed back through
            // setParameters, which is why each setter below ends in update.
            return camera.getParameters();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Portrait display, then the settings saved for this camera, each where it is set and the
     * camera supports it. Throws RuntimeException when the camera refuses them.
     */
    public static void initialSettings(Activity activity, Camera camera, boolean front)
    {
        // The same 90 degrees is used for front and back cameras; the sensor orientation from
        // CameraInfo is not consulted here.
        camera.setDisplayOrientation(90);
        // Read directly rather than through getCameraParameters, so a failing camera throws here,
        // as the method's contract says.
        Camera.Parameters parameters = camera.getParameters();
        Mark_Rob_PreferencesHelper preferences = Mark_Rob_PreferencesHelper.getInstance(activity);

        // The flash preference exists for the back camera only, so the front camera never gets a
        // flash mode from here.
        String flashMode = preferences.getBackCameraFlash();
        if (!front && contains(parameters.getSupportedFlashModes(), flashMode))
        {
            parameters.setFlashMode(flashMode);
        }
        int exposure = front ? preferences.getFrontCameraExposure() : preferences.getBackCameraExposure();
        // A saved -999 is passed over, and so is any value outside the camera's range. With a
        // range of -12 to 12, a saved 3 is applied, while 20 is left out and the camera keeps its
        // current compensation.
        if (exposure != -999 && exposure >= parameters.getMinExposureCompensation()
                && exposure <= parameters.getMaxExposureCompensation())
        {
            parameters.setExposureCompensation(exposure);
        }
        String colorEffect = front ? preferences.getFrontCameraColorEffect() : preferences.getBackCameraColorEffect();
        if (contains(parameters.getSupportedColorEffects(), colorEffect))
        {
            parameters.setColorEffect(colorEffect);
        }
        String sceneMode = front ? preferences.getFrontCameraSceneMode() : preferences.getBackCameraSceneMode();
        if (contains(parameters.getSupportedSceneModes(), sceneMode))
        {
            parameters.setSceneMode(sceneMode);
        }
        String antibanding = front ? preferences.getFrontCameraAntibanding() : preferences.getBackCameraAntibanding();
        if (contains(parameters.getSupportedAntibanding(), antibanding))
        {
            parameters.setAntibanding(antibanding);
        }
        String focusMode = front ? preferences.getFrontCameraFocusMode() : preferences.getBackCameraFocusMode();
        if (contains(parameters.getSupportedFocusModes(), focusMode))
        {
            parameters.setFocusMode(focusMode);
        }
        String whiteBalance = front ? preferences.getFrontCameraWhiteBalance() : preferences.getBackCameraWhiteBalance();
        if (contains(parameters.getSupportedWhiteBalance(), whiteBalance))
        {
            parameters.setWhiteBalance(whiteBalance);
        }
        Camera.Size pictureSize = front ? preferences.getFrontCameraPictureSize() : preferences.getBackCameraPictureSize();
        // Camera.Size compares by width and height, so a saved size is found in the supported list
        // by value; a null saved size is skipped.
        if (pictureSize != null && parameters.getSupportedPictureSizes().contains(pictureSize))
        {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        Camera.Size previewSize = front ? preferences.getFrontCameraPreviewSize() : preferences.getBackCameraPreviewSize();
        if (previewSize != null && parameters.getSupportedPreviewSizes().contains(previewSize))
        {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        int fpsMin = front ? preferences.getFrontCameraPreviewFpsMin() : preferences.getBackCameraPreviewFpsMin();
        int fpsMax = front ? preferences.getFrontCameraPreviewFpsMax() : preferences.getBackCameraPreviewFpsMax();
        // Either bound at -1 leaves the camera's current range. Both bounds are frames per second
        // times 1000, as getFpsRangeAsString reads them.
        if (fpsMin != -1 && fpsMax != -1)
        {
            parameters.setPreviewFpsRange(fpsMin, fpsMax);
        }
        // Everything above reaches the camera in this single call. A refusal therefore rejects the
        // whole batch and the RuntimeException goes to the caller, unlike the single-value setters
        // that go through update.
        camera.setParameters(parameters);
    }

    /**
     * Cameras that lack a feature report a null list, and a null value counts as unset. Either
     * case counts as not supported, so that setting is left alone.
     */
    private static boolean contains(List<String> supported, String value)
    {
        return value != null && supported != null && supported.contains(value);
    }

    public static Camera.Size getCameraPreviewSize(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        // Null when the camera is null or cannot report its parameters.
        return parameters == null ? null : parameters.getPreviewSize();
    }

    /**
     * The size with the most pixels.
     */
    public static Camera.Size getBestPictureSize(List<Camera.Size> sizes)
    {
        // Ties keep the earlier size because the comparison is strict, and an empty list gives
        // null. Example: 1920x1080 (2,073,600 pixels) beats 1600x1200 (1,920,000).
        Camera.Size best = null;
        for (Camera.Size size : sizes)
        {
            if (best == null || size.width * size.height > best.width * best.height)
            {
                best = size;
            }
        }
        return best;
    }

    public static void setPreviewSize(Camera camera, Camera.Size size)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        // A null camera, unavailable parameters or a null size leaves the preview size unchanged.
        if (parameters != null && size != null)
        {
            parameters.setPreviewSize(size.width, size.height);
            update(camera, parameters);
        }
    }

    public static boolean isFaceDetectionSupported(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        // Cameras that cannot detect faces report a maximum of 0, so any positive count means
        // support.
        return parameters != null && parameters.getMaxNumDetectedFaces() > 0;
    }

    public static void setColorEffectWithUpdate(Camera camera, String colorEffect)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        if (parameters != null)
        {
            // The value is passed on as given. If the camera refuses it, update only logs and the
            // previous effect stays.
            parameters.setColorEffect(colorEffect);
            update(camera, parameters);
        }
    }

    public static void setSceneModeWithUpdate(Camera camera, String sceneMode)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        if (parameters != null)
        {
            // Same path as the color effect: a refused scene mode leaves the previous one in
            // place.
            parameters.setSceneMode(sceneMode);
            update(camera, parameters);
        }
    }

    public static void setExposureWithUpdate(Camera camera, int exposure)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        if (parameters != null)
        {
            // The value is an index of exposure steps, not an EV value, and a refused one is only
            // logged by update.
            parameters.setExposureCompensation(exposure);
            update(camera, parameters);
        }
    }

    public static void setFlashMode(Camera camera, String flashMode)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        if (parameters != null)
        {
            // Flash changes take the same update path, so a mode the camera refuses is logged and
            // the previous mode stays.
            parameters.setFlashMode(flashMode);
            update(camera, parameters);
        }
    }

    /**
     * A refused value is only logged; the camera keeps its previous parameters.
     */
    private static void update(Camera camera, Camera.Parameters parameters)
    {
        try
        {
            camera.setParameters(parameters);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    public static List<String> getSupportedColorEffects(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        // Null both when parameters are unavailable and when the camera reports no color effects;
        // getListAsString turns either into "".
        return parameters == null ? null : parameters.getSupportedColorEffects();
    }

    public static String getColorEffect(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        return parameters == null ? null : parameters.getColorEffect();
    }

    public static List<String> getSupportedSceneModes(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        return parameters == null ? null : parameters.getSupportedSceneModes();
    }

    public static String getSceneMode(Camera camera)
    {
        Camera.Parameters parameters = getCameraParameters(camera);
        return parameters == null ? null : parameters.getSceneMode();
    }

    /**
     * The texts below are "" for a null input.
     */
    public static String getListAsString(List<String> list)
    {
        // Example: ["none", "mono"] gives "none, mono", and an empty list gives "".
        return list == null ? "" : TextUtils.join(", ", list);
    }

    public static String getSizeAsString(Camera.Size size)
    {
        // Example: a 1280 by 720 size gives "1280x720".
        return size == null ? "" : size.width + "x" + size.height;
    }

    public static String getSizeListAsString(List<Camera.Size> sizes)
    {
        // A null list and an empty list both end as "", since an empty list is joined.
        List<String> list = new ArrayList<>();
        if (sizes != null)
        {
            for (Camera.Size size : sizes)
            {
                list.add(getSizeAsString(size));
            }
        }
        return getListAsString(list);
    }

    public static String getPictureFormat(int format)
    {
        // Picture and preview formats share one table of ImageFormat constants.
        return getPreviewFormat(format);
    }

    public static String getPreviewFormat(int format)
    {
        switch (format)
        {
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.NV16:
                return "NV16";
            case ImageFormat.NV21:
                return "NV21";
            case ImageFormat.RGB_565:
                return "RGB_565";
            case ImageFormat.YUY2:
                return "YUY2";
            case ImageFormat.YV12:
                return "YV12";
            default:
                // A format not listed above comes back as its decimal value.
                return String.valueOf(format);
        }
    }

    /**
     * The camera gives frames per second times 1000, e.g. {15000, 30000} gives "15-30 fps".
     */
    public static String getFpsRangeAsString(int[] range)
    {
        // Integer division drops the fraction, so {7500, 30000} gives "7-30 fps". Each array needs
        // at least two entries, the minimum first.
        return range == null ? "" : (range[0] / 1000) + "-" + (range[1] / 1000) + " fps";
    }

    public static String getFpsRangeListAsString(List<int[]> ranges)
    {
        List<String> list = new ArrayList<>();
        if (ranges != null)
        {
            for (int[] range : ranges)
            {
                // Each range is formatted and then joined, e.g. "15-15 fps, 15-30 fps".
                list.add(getFpsRangeAsString(range));
            }
        }
        return getListAsString(list);
    }
}
