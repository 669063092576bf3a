/*
 * Turns a tap on the preview into a single camera focus area and starts autofocus. focus maps the
 * tap with calculateFocusArea and clamp, sets the area on the camera's parameters and calls
 * autoFocus with an AutoFocusAreaCallback. When focusing finishes, the callback calls
 * displayAutoFocus. That method reads the focus areas back from the camera and passes their
 * bounding rectangle and the result to FocusAreaListener. Rectangles are in the camera's
 * -1000..1000 coordinates, not view pixels. A RuntimeException from setting parameters or starting
 * autofocus is caught and printed, so the tap then does nothing.
 */
package mark.rob.night.camera.util;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Mark_Rob_FocusUtil
{
    /**
     * Camera.Area weights lie in 1..1000, and with only one area the weight has no other area to
     * compete with.
     */
    private static final int WEIGHT = 800;

    public static void focus(final Camera camera, MotionEvent event, FrameLayout preview, FocusAreaListener focusAreaListener)
    {
        if (camera == null)
        {
            return;
        }

        // Focusing is skipped when the helper gives no parameters.
        final Parameters parameters = Mark_Rob_CameraUtil.getCameraParameters(camera);
        if (parameters == null)
        {
            return;
        }

        Rect focusRect = calculateFocusArea(event, preview);
        List<Area> focusList = new ArrayList<>();
        Area focusArea = new Area(focusRect, WEIGHT);
        focusList.add(focusArea);

        try
        {
            parameters.setFocusAreas(focusList);
            camera.setParameters(parameters);
            // The autofocus result is drawn by the listener over the focused area.
            camera.autoFocus(new AutoFocusAreaCallback(focusAreaListener));
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Carries the caller's listener so the focus result reaches whoever started this focus.
     */
    static class AutoFocusAreaCallback implements Camera.AutoFocusCallback
    {
        private final FocusAreaListener mFocusAreaListener;

        AutoFocusAreaCallback(FocusAreaListener focusAreaListener)
        {
            mFocusAreaListener = focusAreaListener;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
            displayAutoFocus(success, camera, mFocusAreaListener);
        }
    }

    private static void displayAutoFocus(boolean success, final Camera camera, FocusAreaListener focusAreaListener)
    {
        Log.d("CAMERA***", "auto focus success " + success);

        // The camera may already be gone when the callback arrives, so the method stops without
        // notifying the listener.
        if (camera == null || Mark_Rob_CameraUtil.getCameraParameters(camera) == null)
        {
            return;
        }

        // Reads the areas back from the camera instead of reusing the requested one, so the
        // rectangle reflects what the camera actually holds.
        final Parameters parameters = camera.getParameters();
        List<Area> focusAreaList = parameters.getFocusAreas();
        if (focusAreaList == null || focusAreaList.isEmpty())
        {
            return;
        }

        Rect rect = new Rect();
        // bounding rectangle of all focus areas
        for (Area area : focusAreaList)
        {
            // The rectangle starts empty, and Rect.union on an empty rectangle simply takes the
            // other one, so a single area gives back exactly that area.
            rect.union(area.rect);
        }
        focusAreaListener.onFocus(rect, success);
    }

    private static Rect calculateFocusArea(MotionEvent event, FrameLayout preview)
    {
        int previewWidth = preview.getWidth();
        int previewHeight = preview.getHeight();
        int smallerDimension = Math.min(previewWidth, previewHeight);
        // A tenth of the shorter preview side in pixels, used directly as a size in camera units;
        // a 1080-wide portrait preview gives 108.
        int focusAreaSize = smallerDimension / 10;
        float touchX = event.getX();
        float touchY = event.getY();
        // map the touch point to the camera's -1000..1000 coordinate system
        int touchXCameraReper = Float.valueOf(touchX / previewWidth * 2000 - 1000).intValue();
        int touchYCameraReper = Float.valueOf(touchY / previewHeight * 2000 - 1000).intValue();

        // clamp returns the left and top edges; a centre tap of 0 with size 108 gives a rectangle
        // from -54 to 54.
        int left = clamp(touchXCameraReper, focusAreaSize);
        int top = clamp(touchYCameraReper, focusAreaSize);

        return new Rect(left, top, left + focusAreaSize, top + focusAreaSize);
    }

    /**
     * Returns the start edge of a square of focusAreaSize centred on the coordinate. When half the
     * size would push past ±1000, it returns 1000 - size (so the square ends at 1000) or
     * size/2 - 1000 instead. Example: 980 with 108 gives 892.
     */
    private static int clamp(int touchCoordinateInCameraReper, int focusAreaSize)
    {
        // True when a square centred on the point stays within ±1000, e.g. 900 with 108 gives 954,
        // so the result is 846.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 <= 1000)
        {
            return touchCoordinateInCameraReper - focusAreaSize / 2;
        }
        else
        {
            return touchCoordinateInCameraReper > 0 ? 1000 - focusAreaSize : focusAreaSize / 2 - 1000;
        }
    }

    public interface FocusAreaListener
    {
        void onFocus(Rect rect, boolean success);
    }
}
