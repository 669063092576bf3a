/*
 * Persists camera and screen settings for a front and a back camera in one private
 * SharedPreferences file named "prefs". One lazily created instance holds the preferences, a
 * single shared editor and a Gson instance. Each public getter or setter maps one setting to a
 * fixed key and routes through a private typed helper. Every save goes through the shared editor
 * and ends with apply, so the value is visible to later reads at once while the disk write happens
 * in the background. Picture and preview sizes are stored as JSON strings; all other values are
 * stored as booleans, ints, floats or strings, and every typed getter supplies its own default for
 * an absent key.
 */
package mark.rob.night.camera.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.google.gson.Gson;

import mark.rob.night.camerad.constants.Mark_Rob_FrameSize;

public class Mark_Rob_PreferencesHelper {

  private static final String PREFS_NAME = "prefs";
  private static final String KEY_COLOR = "color";
  private static final String KEY_BRIGHTNESS = "brightness_value";
  /**
   * The frame flag is stored under "brightness", while the brightness level uses
   * "brightness_value". Renaming either string would orphan values already saved on devices,
   * because the getters would then fall back to their defaults.
   */
  private static final String KEY_FRAME = "brightness";
  private static final String KEY_FRAME_SIZE = "frame_size";
  /**
   * The screen-flash toggle is stored under the plain key "flash", separate from the per-camera
   * flash-mode strings below.
   */
  private static final String KEY_FRONT_CAMERA_SCREEN_FLASH = "flash";
  private static final String KEY_FRONT_CAMERA_FLASH = "front_camera_flash";
  private static final String KEY_BACK_CAMERA_FLASH = "back_camera_flash";
  private static final String KEY_FRONT_CAMERA_EXPOSURE = "front_camera_exposure";
  private static final String KEY_BACK_CAMERA_EXPOSURE = "back_camera_exposure";
  private static final String KEY_FRONT_CAMERA_PICTURE_SIZE = "front_camera_picture_size";
  private static final String KEY_BACK_CAMERA_PICTURE_SIZE = "back_camera_picture_size";
  private static final String KEY_FRONT_CAMERA_PREVIEW_SIZE = "front_camera_preview_size";
  private static final String KEY_BACK_CAMERA_PREVIEW_SIZE = "back_camera_preview_size";
  private static final String KEY_FRONT_CAMERA_COLOR_EFFECT = "front_camera_color_effect";
  private static final String KEY_BACK_CAMERA_COLOR_EFFECT = "back_camera_color_effect";
  private static final String KEY_FRONT_CAMERA_SCENE_MODE = "front_camera_scene_mode";
  private static final String KEY_BACK_CAMERA_SCENE_MODE = "back_camera_scene_mode";
  private static final String KEY_FRONT_CAMERA_ANTIBANDING = "front_camera_antibanding";
  private static final String KEY_BACK_CAMERA_ANTIBANDING = "back_camera_antibanding";
  private static final String KEY_FRONT_CAMERA_FOCUS_MODE = "front_camera_focus_mode";
  private static final String KEY_BACK_CAMERA_FOCUS_MODE = "back_camera_focus_mode";
  private static final String KEY_FRONT_CAMERA_WHITE_BALANCE = "front_camera_white_balance";
  private static final String KEY_BACK_CAMERA_WHITE_BALANCE = "back_camera_white_balance";
  private static final String KEY_FRONT_CAMERA_PREVIEW_FPS_MIN = "front_camera_preview_fps_min";
  private static final String KEY_FRONT_CAMERA_PREVIEW_FPS_MAX = "front_camera_preview_fps_max";
  private static final String KEY_BACK_CAMERA_PREVIEW_FPS_MIN = "back_camera_preview_fps_min";
  private static final String KEY_BACK_CAMERA_PREVIEW_FPS_MAX = "back_camera_preview_fps_max";
  private static final String KEY_FRONT_CAMERA_FACE_DETECTION = "front_camera_face_detection";
  private static final String KEY_BACK_CAMERA_FACE_DETECTION = "back_camera_face_detection";
  private static final String KEY_FRONT_CAMERA_LOCATION = "front_camera_location";
  private static final String KEY_BACK_CAMERA_LOCATION = "back_camera_location";

  /**
   * Holds the single instance once getInstance has run; every caller shares it, along with its
   * preferences, editor and Gson.
   */
  private static Mark_Rob_PreferencesHelper mInstance;
  private Gson mGson;
  /**
   * One editor is reused for every save instead of calling edit() each time, so all writes pass
   * through the same pending edit before apply.
   */
  private SharedPreferences.Editor mEditor;
  private SharedPreferences mPreferences;

  /**
   * Private, so instances can only be obtained through getInstance.
   */
  private Mark_Rob_PreferencesHelper(Context context) {
    mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    mEditor = mPreferences.edit();
    mGson = new Gson();
  }

  /**
   * Synchronized so that two threads calling this at the same time cannot both see null and build
   * two helpers. Only the Context passed on the first call is used to open the preferences;
   * contexts passed on later calls are ignored.
   */
  public static synchronized Mark_Rob_PreferencesHelper getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new Mark_Rob_PreferencesHelper(context);
    }

    return mInstance;
  }

  private void saveBoolean(String key, boolean value) {
    mEditor.putBoolean(key, value);
    // apply updates the in-memory values right away, so a following getBoolean returns the new
    // value, and then writes to disk asynchronously without reporting failure.
    mEditor.apply();
  }

  private boolean getBoolean(String key, boolean defValue) {
    return mPreferences.getBoolean(key, defValue);
  }

  private void saveInt(String key, int value) {
    mEditor.putInt(key, value);
    mEditor.apply();
  }

  private int getInt(String key, int defValue) {
    return mPreferences.getInt(key, defValue);
  }

  private void saveFloat(String key, float value) {
    mEditor.putFloat(key, value);
    mEditor.apply();
  }

  private float getFloat(String key, float defValue) {
    return mPreferences.getFloat(key, defValue);
  }

  private void saveString(String key, String value) {
    mEditor.putString(key, value);
    mEditor.apply();
  }

  private String getString(String key, String defValue) {
    return mPreferences.getString(key, defValue);
  }

  /**
   * Gson serializes the object as type c, writing its fields as a JSON string, and the result is
   * stored like any other string setting.
   */
  private void saveObject(String key, Object object, Class c) {
    mEditor.putString(key, mGson.toJson(object, c))
        .apply();
  }

  /**
   * If the key was never saved, getString yields null and Gson's fromJson returns null for null
   * input, so callers receive null rather than an exception.
   */
  private Object getObject(String key, Class c) {
    return mGson.fromJson(mPreferences.getString(key, null), c);
  }

  public void saveFrame(boolean isFrameOn) {
    saveBoolean(KEY_FRAME, isFrameOn);
  }

  public boolean isFrameOn() {
    // Returns true when nothing has been saved, so the frame starts enabled.
    return getBoolean(KEY_FRAME, true);
  }

  public void saveScreenFlash(boolean isFlashOn) {
    saveBoolean(KEY_FRONT_CAMERA_SCREEN_FLASH, isFlashOn);
  }

  public boolean isScreenFlashOn() {
    // Also defaults to true, so the screen flash is on until saveScreenFlash(false) is called.
    return getBoolean(KEY_FRONT_CAMERA_SCREEN_FLASH, true);
  }

  public void saveFrontCameraFlash(String flashMode) {
    saveString(KEY_FRONT_CAMERA_FLASH, flashMode);
  }

  public String getFrontCameraFlash() {
    // Returns null when no mode has been saved, and callers must handle that case; the back-camera
    // flash and every other String getter below behave the same way.
    return getString(KEY_FRONT_CAMERA_FLASH, null);
  }

  public void saveColor(int color) {
    saveInt(KEY_COLOR, color);
  }

  public int getColor() {
    // Defaults to 1 when no color has been saved.
    return getInt(KEY_COLOR, 1);
  }

  public void saveBrightness(float value) {
    saveFloat(KEY_BRIGHTNESS, value);
  }

  public float getBrightness() {
    // Defaults to 1.0f when no brightness has been saved.
    return getFloat(KEY_BRIGHTNESS, 1.0f);
  }

  public void saveFrameSize(int size) {
    saveInt(KEY_FRAME_SIZE, size);
  }

  public int getFrameSize() {
    // Falls back to the SMALL constant of Mark_Rob_FrameSize when no size has been saved.
    return getInt(KEY_FRAME_SIZE, Mark_Rob_FrameSize.SMALL);
  }

  public String getBackCameraFlash() {
    return getString(KEY_BACK_CAMERA_FLASH, null);
  }

  public void saveBackCameraFlash(String flashMode) {
    saveString(KEY_BACK_CAMERA_FLASH, flashMode);
  }

  public int getBackCameraExposure() {
    // Returns -999 when nothing is stored, so a caller cannot tell an unset value apart from a
    // saved -999. The front-camera exposure getter below uses the same default.
    return getInt(KEY_BACK_CAMERA_EXPOSURE, -999);
  }

  public void saveBackCameraExposure(int exposure) {
    saveInt(KEY_BACK_CAMERA_EXPOSURE, exposure);
  }

  public int getFrontCameraExposure() {
    return getInt(KEY_FRONT_CAMERA_EXPOSURE, -999);
  }

  public void saveFrontCameraExposure(int exposure) {
    saveInt(KEY_FRONT_CAMERA_EXPOSURE, exposure);
  }

  public String getFrontCameraColorEffect() {
    return getString(KEY_FRONT_CAMERA_COLOR_EFFECT, null);
  }

  public void saveFrontCameraColorEffect(String colorEffect) {
    saveString(KEY_FRONT_CAMERA_COLOR_EFFECT, colorEffect);
  }

  public String getBackCameraColorEffect() {
    return getString(KEY_BACK_CAMERA_COLOR_EFFECT, null);
  }

  public void saveBackCameraColorEffect(String colorEffect) {
    saveString(KEY_BACK_CAMERA_COLOR_EFFECT, colorEffect);
  }

  public String getFrontCameraSceneMode() {
    return getString(KEY_FRONT_CAMERA_SCENE_MODE, null);
  }

  public void saveFrontCameraSceneMode(String sceneMode) {
    saveString(KEY_FRONT_CAMERA_SCENE_MODE, sceneMode);
  }

  public String getBackCameraSceneMode() {
    return getString(KEY_BACK_CAMERA_SCENE_MODE, null);
  }

  public void saveBackCameraSceneMode(String sceneMode) {
    saveString(KEY_BACK_CAMERA_SCENE_MODE, sceneMode);
  }

  public String getFrontCameraAntibanding() {
    return getString(KEY_FRONT_CAMERA_ANTIBANDING, null);
  }

  public void saveFrontCameraAntibandind(String antibanding) {
    saveString(KEY_FRONT_CAMERA_ANTIBANDING, antibanding);
  }

  public String getBackCameraAntibanding() {
    return getString(KEY_BACK_CAMERA_ANTIBANDING, null);
  }

  public void saveBackCameraAntibandind(String antibanding) {
    saveString(KEY_BACK_CAMERA_ANTIBANDING, antibanding);
  }

  public String getFrontCameraFocusMode() {
    return getString(KEY_FRONT_CAMERA_FOCUS_MODE, null);
  }

  public void saveFrontCameraFocusMode(String focusMode) {
    saveString(KEY_FRONT_CAMERA_FOCUS_MODE, focusMode);
  }

  public String getBackCameraFocusMode() {
    return getString(KEY_BACK_CAMERA_FOCUS_MODE, null);
  }

  public void saveBackCameraFocusMode(String focusMode) {
    saveString(KEY_BACK_CAMERA_FOCUS_MODE, focusMode);
  }

  public String getFrontCameraWhiteBalance() {
    return getString(KEY_FRONT_CAMERA_WHITE_BALANCE, null);
  }

  public void saveFrontCameraWhiteBalance(String whiteBalance) {
    saveString(KEY_FRONT_CAMERA_WHITE_BALANCE, whiteBalance);
  }

  public String getBackCameraWhiteBalance() {
    return getString(KEY_BACK_CAMERA_WHITE_BALANCE, null);
  }

  public void saveBackCameraWhiteBalance(String whiteBalance) {
    saveString(KEY_BACK_CAMERA_WHITE_BALANCE, whiteBalance);
  }

  public Camera.Size getFrontCameraPictureSize() {
    // The cast is needed because getObject returns Object. The result is null if no size was saved
    // for this key, and the other three size getters behave the same way.
    return (Camera.Size) getObject(KEY_FRONT_CAMERA_PICTURE_SIZE, Camera.Size.class);
  }

  public void saveFrontCameraPictureSize(Camera.Size size) {
    // Stored as JSON under a key separate from the preview size, so the picture and preview sizes
    // of one camera are independent.
    saveObject(KEY_FRONT_CAMERA_PICTURE_SIZE, size, Camera.Size.class);
  }

  public Camera.Size getBackCameraPictureSize() {
    return (Camera.Size) getObject(KEY_BACK_CAMERA_PICTURE_SIZE, Camera.Size.class);
  }

  public void saveBackCameraPictureSize(Camera.Size size) {
    saveObject(KEY_BACK_CAMERA_PICTURE_SIZE, size, Camera.Size.class);
  }

  public Camera.Size getFrontCameraPreviewSize() {
    return (Camera.Size) getObject(KEY_FRONT_CAMERA_PREVIEW_SIZE, Camera.Size.class);
  }

  public void saveFrontCameraPreviewSize(Camera.Size size) {
    saveObject(KEY_FRONT_CAMERA_PREVIEW_SIZE, size, Camera.Size.class);
  }

  public Camera.Size getBackCameraPreviewSize() {
    return (Camera.Size) getObject(KEY_BACK_CAMERA_PREVIEW_SIZE, Camera.Size.class);
  }

  public void saveBackCameraPreviewSize(Camera.Size size) {
    saveObject(KEY_BACK_CAMERA_PREVIEW_SIZE, size, Camera.Size.class);
  }

  /**
   * The minimum and maximum are kept under separate keys and saved by separate calls. Updating
   * only one of them leaves the other at its earlier value.
   */
  public void saveFrontCameraPreviewFpsMin(int min) {
    saveInt(KEY_FRONT_CAMERA_PREVIEW_FPS_MIN, min);
  }

  public void saveFrontCameraPreviewFpsMax(int max) {
    saveInt(KEY_FRONT_CAMERA_PREVIEW_FPS_MAX, max);
  }

  public int getFrontCameraPreviewFpsMin() {
    // Returns -1 when unset. The max getter and the back-camera fps getters use the same default,
    // so a caller can check for -1 before applying a range.
    return getInt(KEY_FRONT_CAMERA_PREVIEW_FPS_MIN, -1);
  }

  public int getFrontCameraPreviewFpsMax() {
    return getInt(KEY_FRONT_CAMERA_PREVIEW_FPS_MAX, -1);
  }

  public void saveBackCameraPreviewFpsMin(int min) {
    saveInt(KEY_BACK_CAMERA_PREVIEW_FPS_MIN, min);
  }

  public void saveBackCameraPreviewFpsMax(int max) {
    saveInt(KEY_BACK_CAMERA_PREVIEW_FPS_MAX, max);
  }

  public int getBackCameraPreviewFpsMin() {
    return getInt(KEY_BACK_CAMERA_PREVIEW_FPS_MIN, -1);
  }

  public int getBackCameraPreviewFpsMax() {
    return getInt(KEY_BACK_CAMERA_PREVIEW_FPS_MAX, -1);
  }

  public void saveFrontCameraFaceDetection(boolean enabled) {
    saveBoolean(KEY_FRONT_CAMERA_FACE_DETECTION, enabled);
  }

  public boolean getFrontCameraFaceDetection() {
    // Face detection defaults to true for both cameras when nothing has been saved.
    return getBoolean(KEY_FRONT_CAMERA_FACE_DETECTION, true);
  }

  public void saveBackCameraFaceDetection(boolean enabled) {
    saveBoolean(KEY_BACK_CAMERA_FACE_DETECTION, enabled);
  }

  public boolean getBackCameraFaceDetection() {
    return getBoolean(KEY_BACK_CAMERA_FACE_DETECTION, true);
  }

  public void saveFrontCameraLocation(boolean enabled) {
    saveBoolean(KEY_FRONT_CAMERA_LOCATION, enabled);
  }

  public boolean getFrontCameraLocation() {
    // Location defaults to false for both cameras, unlike face detection, so it stays off until it
    // is explicitly saved as true.
    return getBoolean(KEY_FRONT_CAMERA_LOCATION, false);
  }

  public void saveBackCameraLocation(boolean enabled) {
    saveBoolean(KEY_BACK_CAMERA_LOCATION, enabled);
  }

  public boolean getBackCameraLocation() {
    return getBoolean(KEY_BACK_CAMERA_LOCATION, false);
  }
}
