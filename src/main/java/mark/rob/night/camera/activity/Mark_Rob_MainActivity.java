/*
 * Runs a camera screen that opens one device camera at a time, shows its live preview, takes still
 * pictures and records video, then hands each result to another screen. The camera is opened by
 * initCamera, which releases the other camera and opens the chosen one off the main thread.
 * createCameraPreview then adds a CameraPreview surface whose callbacks apply settings, resize the
 * layout and start the preview; only after that does mSafeToTakePicture allow a capture. A capture
 * may start from the shutter button, a volume key, the self-timer or a broadcast; on the front
 * camera it can first light a full-screen flash view, and a background task rotates and saves the
 * JPEG bytes. Both cameras are released in onPause and reopened in onResume once camera and
 * storage permissions are held, and zoom, tap-to-focus, face-detection overlays and side-menu
 * effects all act on the camera getActiveCamera returns.
 */
package mark.rob.night.camera.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mark.rob.night.camera.adapter.Mark_Rob_SideMenuAdapter;
import mark.rob.night.camera.controller.Mark_Rob_ColorController;
import mark.rob.night.camera.controller.Mark_Rob_FrameManager;
import mark.rob.night.camera.controller.Mark_Rob_RecorderHelper;
import mark.rob.night.camera.db.Mark_Rob_PreferencesHelper;
import mark.rob.night.camera.dialog.Mark_Rob_AdvancedSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_BackCameraSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_FrontCameraSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_TimerDialog;
import mark.rob.night.camera.location.Mark_Rob_LocationHelper;
import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_AnimationUtil;
import mark.rob.night.camera.util.Mark_Rob_BitmapUtil;
import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_DialogUtil;
import mark.rob.night.camera.util.Mark_Rob_ExifUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.rob.night.camera.util.Mark_Rob_FocusUtil;
import mark.rob.night.camera.util.Mark_Rob_ScreenUtil;
import mark.rob.night.camera.util.Mark_Rob_SettingsUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Acts as the listener for the front-camera and advanced settings dialogs and for recorder errors,
 * so those components call back into this activity with color, frame, brightness, face-detection
 * and error events.
 */
@SuppressLint("NewApi")
public class Mark_Rob_MainActivity extends Activity implements
        Mark_Rob_FrontCameraSettingsDialog.SettingsListener,
        Mark_Rob_RecorderHelper.ErrorListener,Mark_Rob_AdvancedSettingsDialog.SettingsListener{

    private ImageView cameraButton;
    private ImageView settingsButton;
    private ImageView galleryButton;
    private ImageView exitVideoButton;
    private ImageView infoButton;
    private ImageView  effects;
    private ImageView  close;
    private ImageView timerButton;
    private ImageView videoButton;
    private ImageView recordButton;
    private ImageView stopButton;
    private ImageView takePictureButton;
    /**
     * True from the moment video mode is entered until recording stops or video mode is exited;
     * CameraActionReceiver reads it to choose between taking a photo and starting or stopping a
     * recording.
     */
    private boolean videoMode;
    public static final String TAG = "CAMERA ****";
    private static final String TAG_PROGRESS = "progress_dialog";
    /**
     * Delay in milliseconds between the flash view being laid out and the picture being taken, so
     * the front camera has the lit screen in view when the shutter fires.
     */
    private static final int FRONT_CAMERA_FLASH_DURATION = 1000;
    /**
     * Each side keeps its own preview surface; releasePreviousCamera clears the side not in use
     * and onPause clears both, so outside a switch only the active side's preview is non-null.
     */
    private CameraPreview mBackCameraPreview;
    private CameraPreview mFrontCameraPreview;
    /**
     * Request codes sent with the permission requests, so onRequestPermissionsResult can tell the
     * camera/storage request from the audio request.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final int AUDIO_PERMISSION_REQUEST_CODE = 2;
    private static final int REMOVE_ADS_REQUEST_CODE = 3;
    private Mark_Rob_FrameManager mFrameManager;
    private Camera mFrontCamera;
    private Camera mBackCamera;
    private int mScreenWidht;
    private int mScreenHeight;
    private FrameLayout mCameraPreviewLayout;
    private RelativeLayout mColorEffectLayout;
    private RecyclerView mColorEffectRecyclerView;
    private Mark_Rob_SideMenuAdapter mColorEffectAdapter;
    private TextView mSideMenuTitle;
    private View mFlashScreen;
    private ImageView mSideMenuNavigateBackButton;
    /**
     * Set by recordVideo and cleared when recording stops; while true, still captures are refused
     * and updateTimer keeps rescheduling itself.
     */
    private boolean mIsVideoRecording;
    /**
     * Set in onPause and cleared in onResume, so an initCamera task that finishes after the
     * activity has paused can see it and release the camera it just opened.
     */
    private boolean mIsPaused;
    private Dialog mProgressDialog;
    private boolean mIsColorEffectMenuVisible;
    /**
     * Starts as true, so the first camera opened is the front one; toggleCamera flips it and every
     * active/passive camera lookup depends on it.
     */
    private boolean mIsFrontCamera = true;
    private boolean mIsMenuVisible = true;
    private TextView mTimerCounterTextView;
    /**
     * True during a self-timer countdown; startTakingPicture ignores every other trigger while it
     * is set.
     */
    private boolean mIsTimer;
    private TextView mVideoTimer;
    /**
     * Wall-clock start of the current recording; the on-screen video timer shows the difference
     * between now and this value.
     */
    private long mRecordStartTime;
    private SimpleDateFormat mSimpleDateFormat;
    private TextView mZoomLevelTextView;
    private SeekBar mZoomSeekBar;
    /**
     * Hides the zoom bar two seconds after it appears; ZoomSeekBarTouchListener cancels it while
     * the bar is held and restarts it on release.
     */
    private CountDownTimer mZoomTimer;
    private TextView mAutoFocusTextView;
    /**
     * Gate for captures: cleared in onPause, when a picture is taken and while a preview is
     * starting, and set only after startPreview succeeds, so a second shutter press cannot reach a
     * camera that is not previewing.
     */
    private boolean mSafeToTakePicture;
    /**
     * Stops startFaceDetection from starting detection twice on the same camera; stopFaceDetection
     * always clears it.
     */
    private boolean mFaceDetectionRunning;
    /**
     * Overlay views are created lazily the first time a face or focus rectangle is drawn, and set
     * back to null when removed from the preview layout.
     */
    private View mFaceDetectionView;
    private View mFocusAreaView;
    /**
     * Listens for an external camera action broadcast; it is registered in onResume and
     * unregistered in onPause, so broadcasts only trigger captures while the screen is in front.
     */
    private final BroadcastReceiver cameraBroadcastReceiver = new CameraActionReceiver();
    /**
     * Requested once in onCreate and shown only if loaded when the camera-switch or video button
     * is pressed.
     */
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_rob_main);

        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(interstitialRequest);

        mTimerCounterTextView = (TextView)findViewById(R.id.timer_counter);
        mTimerCounterTextView.setAlpha(0);

        mCameraPreviewLayout = (FrameLayout) findViewById(R.id.camera_preview);

        mFlashScreen = findViewById(R.id.flash_screen);
        mFlashScreen.setVisibility(View.GONE);

        mVideoTimer = (TextView) findViewById(R.id.video_timer);
        mVideoTimer.setVisibility(View.GONE);

        mAutoFocusTextView = (TextView) findViewById(R.id.auto_focus);
        mAutoFocusTextView.setVisibility(View.GONE);

        mScreenWidht = Mark_Rob_ScreenUtil.getScreenWidth(this);
        mScreenHeight = Mark_Rob_ScreenUtil.getScreenHeight(this);

        // initButtons must run before initSideMenu, because initSideMenu attaches its touch
        // listener to the effects view that initButtons looks up.
        initButtons();
        initSideMenu();

        // The frame manager must exist before initColor runs, since initColor pushes the saved
        // color into it and into the flash view found above.
        mFrameManager = new Mark_Rob_FrameManager(this, (RelativeLayout) findViewById(R.id.layout));

        // Restores the saved screen brightness; flash() later forces brightness to 1 and
        // resetFlash puts this saved value back.
        Mark_Rob_SettingsUtil.setBrightness(Mark_Rob_MainActivity.this,
                Mark_Rob_PreferencesHelper.getInstance(this).getBrightness());

        initColor();

        initZoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // Location updates run only when either camera has location tagging enabled;
        // onPictureTaken then reads the last fix to write it into the photo.
        if (Mark_Rob_PreferencesHelper.getInstance(this).getFrontCameraLocation() ||
                Mark_Rob_PreferencesHelper.getInstance(this).getBackCameraLocation()) {
            Mark_Rob_LocationHelper.getInstance().startLocationUpdates(this);
        }

        hideSideMenu();

        // When a permission is missing, checkPermissions asks for it and returns false; the camera
        // is then opened from onRequestPermissionsResult instead of here.
        if (checkPermissions()) {
            initCamera();
        }
        registerReceiver(cameraBroadcastReceiver, new IntentFilter("com.miband2.action.CAMERA"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is unregistered first so no broadcast can start a capture while the cameras
        // are being released below.
        unregisterReceiver(cameraBroadcastReceiver);
        Mark_Rob_LocationHelper.getInstance().stopLocationUpdates();
        // Captures are blocked and mIsPaused is set before the cameras are released, so any
        // pending capture trigger or late initCamera result sees the paused state.
        mSafeToTakePicture = false;
        mIsPaused = true;
        // Both cameras and both previews are released and cleared, so onResume always starts from
        // no open camera.
        Mark_Rob_CameraUtil.releaseCamera(mFrontCamera, mFrontCameraPreview);
        Mark_Rob_CameraUtil.releaseCamera(mBackCamera, mBackCameraPreview);
        mFrontCamera = null;
        mFrontCameraPreview = null;
        mBackCamera = null;
        mBackCameraPreview = null;
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initZoom() {
        mZoomSeekBar = (SeekBar) findViewById(R.id.zoom_seekbar);
        mZoomSeekBar.setVisibility(View.GONE);

        mZoomLevelTextView = (TextView) findViewById(R.id.zoom_level);
        mZoomLevelTextView.setVisibility(View.GONE);

        // Two-second, single-shot timer with ticks every 100 ms; the ticks are ignored and only
        // onFinish matters, hiding the zoom bar and its label.
        mZoomTimer = new CountDownTimer(2000, 100) {
            @Override
            public void onTick(long l) {}

            @Override
            public void onFinish() {
                hideZoomSeekBar();
            }
        };
        // Touches on the zoom bar pause the hide timer so the bar stays visible while the user
        // drags it.
        mZoomSeekBar.setOnTouchListener(new ZoomSeekBarTouchListener());
    }

    /**
     * Each view is animated out only if it is visible, so calling this when the zoom bar is
     * already hidden does nothing.
     */
    private void hideZoomSeekBar() {
        if (mZoomSeekBar.getVisibility() == View.VISIBLE) {
            Mark_Rob_AnimationUtil.animateHide(mZoomSeekBar);
        }
        if (mZoomLevelTextView.getVisibility() == View.VISIBLE) {
            Mark_Rob_AnimationUtil.animateHide(mZoomLevelTextView);
        }
    }

    private void initButtons() {
        timerButton = (ImageView) findViewById(R.id.timer);
        timerButton.setOnClickListener(new TimerButtonClickListener());

        videoButton = (ImageView) findViewById(R.id.video);
        videoButton.setOnClickListener(new VideoButtonClickListener());

        exitVideoButton = (ImageView) findViewById(R.id.exit_video);
        exitVideoButton.setVisibility(View.GONE);
        exitVideoButton.setOnClickListener(new ExitVideoButtonClickListener());

        recordButton = (ImageView) findViewById(R.id.record);
        recordButton.setVisibility(View.GONE);
        recordButton.setOnClickListener(new RecordButtonClickListener());

        stopButton = (ImageView) findViewById(R.id.stop);
        stopButton.setVisibility(View.GONE);
        stopButton.setOnClickListener(new StopButtonClickListener());

        cameraButton = (ImageView) findViewById(R.id.camera);
        // Switching cameras also shows the entry interstitial if it has finished loading by then.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCamera();
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }

            class CameraButtonFaceDetectionListener implements Mark_Rob_BackCameraSettingsDialog.BackCameraSettingsListener {
                @Override
                public void onFaceDetectionSelected(boolean isChecked) {
                    if (isChecked) {
                        startFaceDetection(getActiveCamera());
                    } else {
                        stopFaceDetection(getActiveCamera());
                    }
                }
            }
        });

        settingsButton = (ImageView) findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSideMenu();

                // The front-camera dialog reports back through this activity's SettingsListener
                // methods, while the back-camera dialog gets its own listener for the
                // face-detection switch; each dialog is given the camera of its side.
                if (mIsFrontCamera) {
                    Mark_Rob_DialogUtil.showFrontCameraSettingsDialog(Mark_Rob_MainActivity.this, Mark_Rob_MainActivity.this, mFrontCamera, true);
                }
                else {
                    Mark_Rob_DialogUtil.showBackCameraSettingsDialog(Mark_Rob_MainActivity.this, mBackCamera, true, new SettingsButtonFaceDetectionListener());
                }
            }

            // Starts or stops face detection on whichever camera is active at the moment the
            // switch changes, not the camera the dialog was opened with.
            class SettingsButtonFaceDetectionListener implements Mark_Rob_BackCameraSettingsDialog.BackCameraSettingsListener {
                @Override
                public void onFaceDetectionSelected(boolean isChecked) {
                    if (isChecked) {
                        startFaceDetection(getActiveCamera());
                    } else {
                        stopFaceDetection(getActiveCamera());
                    }
                }
            }
        });

        takePictureButton = (ImageView) findViewById(R.id.button_capture);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startTakingPicture();
            }
        });

        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

        infoButton = (ImageView) findViewById(R.id.info);

        effects = (ImageView) findViewById(R.id.effects);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mark_Rob_ActivityUtil.startInfoActivity(Mark_Rob_MainActivity.this, true, REMOVE_ADS_REQUEST_CODE);
            }
        });

        mCameraPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsColorEffectMenuVisible) {
                    hideSideMenu();
                }
            }

            class NoOpRunnable implements Runnable {
                @Override
                public void run() {}
            }
        });
        // On the first touch of a gesture, an open side menu is closed; otherwise the touch shows
        // the auto-focus state for two seconds, starts tap-to-focus when the focus mode is auto,
        // and brings up the zoom bar. Returning true claims the gesture.
        mCameraPreviewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (mIsColorEffectMenuVisible) {
                        hideSideMenu();
                    } else {
                        if (isAutoFocusOn()) {
                            mAutoFocusTextView.setText("Auto focus is ON");
                            startAutoFocus(motionEvent);
                        } else {
                            mAutoFocusTextView.setText("Auto focus is OFF");
                        }
                        Mark_Rob_AnimationUtil.animateShow(mAutoFocusTextView);
                        new Handler().postDelayed(new HideAutoFocusTextRunnable(), 2000);
                        showZoomSeekBar();
                    }
                    return true;
                }
                return false;
            }

            class HideAutoFocusTextRunnable implements Runnable {
                @Override
                public void run() {
                    Mark_Rob_AnimationUtil.animateHide(mAutoFocusTextView);
                }
            }
        });

    }

    /**
     * Hands the tap and the preview layout to the focus helper; when focusing ends it reports the
     * focus rectangle and whether it succeeded, and drawFocusArea paints it green or red.
     */
    private void startAutoFocus(MotionEvent event) {
        Mark_Rob_FocusUtil.focus(getActiveCamera(), event, mCameraPreviewLayout, new Mark_Rob_FocusUtil.FocusAreaListener() {
            @Override
            public void onFocus(Rect focusArea, boolean success) {
                drawFocusArea(focusArea, success);
            }
        });
    }

    /**
     * Returns true only when the active camera's focus mode equals "auto", ignoring case; a null
     * camera, missing parameters or any other mode such as continuous focus counts as off.
     */
    private boolean isAutoFocusOn() {
        String focusMode = null;
        Camera.Parameters parameters = Mark_Rob_CameraUtil.getCameraParameters(getActiveCamera());
        if (parameters != null) {
            focusMode = parameters.getFocusMode();
        }
        return !TextUtils.isEmpty(focusMode) && focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Only acts when the bar is fully gone, so tapping while it is shown does not restart the hide
     * timer; the camera parameters are read once here and reused by the listener for the whole
     * time the bar is shown.
     */
    private void showZoomSeekBar() {
        if (mZoomSeekBar.getVisibility() == View.GONE) {
            final Camera.Parameters parameters = Mark_Rob_CameraUtil.getCameraParameters(getActiveCamera());
            // The bar is offered only if the camera supports plain or smooth zoom; the seek bar
            // range becomes 0 to the camera's maximum zoom index.
            if (parameters != null && (parameters.isZoomSupported() || (parameters.isSmoothZoomSupported()))) {
                Mark_Rob_AnimationUtil.animateShow(mZoomSeekBar);

                mZoomLevelTextView.setText("Zoom: " + parameters.getZoom());
                Mark_Rob_AnimationUtil.animateShow(mZoomLevelTextView);

                mZoomTimer.start();

                mZoomSeekBar.setMax(parameters.getMaxZoom());
                mZoomSeekBar.setProgress(parameters.getZoom());
                mZoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Smooth zoom is preferred when supported; otherwise the zoom index is
                        // written into the captured parameters and applied. Either call can throw
                        // a RuntimeException from the camera, which is only logged, and the label
                        // still shows the new index.
                        if (parameters.isSmoothZoomSupported()) {
                            try {
                                getActiveCamera().startSmoothZoom(progress);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        } else if (parameters.isZoomSupported()) {
                            parameters.setZoom(progress);
                            try {
                                getActiveCamera().setParameters(parameters);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                        mZoomLevelTextView.setText("Zoom: " + progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
            }
        }
    }

    /**
     * The camera matching the current front/back choice; it can be null before initCamera finishes
     * or after onPause.
     */
    private Camera getActiveCamera() {
        return mIsFrontCamera ? mFrontCamera : mBackCamera;
    }

    private Camera getPassiveCamera() {
        return mIsFrontCamera ? mBackCamera : mFrontCamera;
    }

    /**
     * Builds the slide-in menu that lists settings, color effects and scene modes for the active
     * camera, driven by Mark_Rob_SideMenuAdapter.
     */
    private void initSideMenu() {
        mSideMenuNavigateBackButton = (ImageView) findViewById(R.id.side_menu_navigate_back);
        mSideMenuNavigateBackButton.setVisibility(View.GONE);

        RelativeLayout sideMenuTitleLayout = (RelativeLayout) findViewById(R.id.side_menu_title_layout);

        mColorEffectLayout = (RelativeLayout) findViewById(R.id.color_effect_layout);

        mColorEffectRecyclerView = (RecyclerView) findViewById(R.id.color_effects_recycler_view);
        mColorEffectRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        close = (ImageView) findViewById(R.id.close);
        close.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSideMenu();
            }
        });

        mSideMenuTitle = (TextView) findViewById(R.id.side_menu_title);

        // Tapping the title returns the adapter to the top settings list and hides the back arrow.
        sideMenuTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSideMenuTitle.setText(getString(R.string.settings));
                mColorEffectAdapter.initSettingsMenu();
                mSideMenuNavigateBackButton.setVisibility(View.GONE);
            }
        });

        // The effects button opens or closes the side menu as soon as a finger goes down,
        // consuming the down event.
        effects.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleSideMenu();
                    return true;
                }
                return false;
            }

            class ColorEffectTask extends AsyncTask<Void, Void, Void> {

                final String colorEffect;

                ColorEffectTask(String colorEffect) {
                    this.colorEffect = colorEffect;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    hideProgressDialog();
                }
            }

            class SceneModeTask extends AsyncTask<Void, Void, Void> {

                final String sceneMode;

                SceneModeTask(String sceneMode) {
                    this.sceneMode = sceneMode;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    hideProgressDialog();
                }
            }
        });

        // The menu starts off-screen to the left by its list's layout-param width, because the
        // view has no measured width yet while onCreate runs.
        mColorEffectLayout.setX(-mColorEffectRecyclerView.getLayoutParams().width);
        // The adapter reports menu navigation and selections here: entering a submenu retitles the
        // header and shows the back arrow, and selecting an item saves it for the current camera
        // and applies it.
        mColorEffectAdapter = new Mark_Rob_SideMenuAdapter(Mark_Rob_MainActivity.this, new Mark_Rob_SideMenuAdapter.SelectListener() {
            @Override
            public void onColorEffects() {
                mSideMenuTitle.setText(getString(R.string.color_effects));
                mSideMenuNavigateBackButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onColorEffectSelected(final String colorEffect) {
                // Saving a color effect also resets the same camera's scene mode to auto, and
                // selecting a scene mode further down resets the color effect to none, so only one
                // of the two is kept per camera.
                if (mIsFrontCamera) {
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveFrontCameraColorEffect(colorEffect);
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveFrontCameraSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                } else {
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveBackCameraColorEffect(colorEffect);
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveBackCameraSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
                }

                // The effect is applied to the camera on a background thread while the progress
                // dialog blocks the screen; the dialog is shown before and dismissed after on the
                // main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        Mark_Rob_CameraUtil.setColorEffectWithUpdate(getActiveCamera(), colorEffect);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        hideProgressDialog();
                    }
                }.execute();
            }

            @Override
            public void onSceneModes() {
                mSideMenuTitle.setText(getString(R.string.scene_modes));
                mSideMenuNavigateBackButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSceneModeSelected(final String sceneMode) {
                if (mIsFrontCamera) {
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveFrontCameraSceneMode(sceneMode);
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveFrontCameraColorEffect(Camera.Parameters.EFFECT_NONE);
                } else {
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveBackCameraSceneMode(sceneMode);
                    Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).saveBackCameraColorEffect(Camera.Parameters.EFFECT_NONE);
                }

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProgressDialog();
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        Mark_Rob_CameraUtil.setSceneModeWithUpdate(getActiveCamera(), sceneMode);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        hideProgressDialog();
                    }
                }.execute();
            }
        });
        mColorEffectRecyclerView.setAdapter(mColorEffectAdapter);
    }

    private void toggleSideMenu() {
        if (mIsColorEffectMenuVisible) {
            hideSideMenu();
        } else {
            showSideMenu();
        }
    }

    /**
     * The adapter is refreshed from the active camera before the menu slides in, so its lists
     * reflect that camera; the menu always opens at the top settings level.
     */
    private void showSideMenu() {
        if (!mIsColorEffectMenuVisible) {
            mSideMenuTitle.setText(getString(R.string.settings));
            mSideMenuNavigateBackButton.setVisibility(View.GONE);
            mColorEffectAdapter.update(getActiveCamera());
            Mark_Rob_AnimationUtil.animateTranslateX(mColorEffectLayout, 0);
            mIsColorEffectMenuVisible = true;
            close.setVisibility(View.VISIBLE);
        }
    }

    private void hideSideMenu() {
        if (mIsColorEffectMenuVisible) {
            // Slides the menu left by its current on-screen width so it ends fully hidden.
            Mark_Rob_AnimationUtil.animateTranslateX(mColorEffectLayout, -mColorEffectRecyclerView.getWidth());
            mIsColorEffectMenuVisible = false;
            close.setVisibility(View.GONE);
        }
    }

    private void showMenu() {
        Mark_Rob_AnimationUtil.animateShow(cameraButton);
        Mark_Rob_AnimationUtil.animateShow(settingsButton);
        Mark_Rob_AnimationUtil.animateShow(galleryButton);
        Mark_Rob_AnimationUtil.animateShow(infoButton);
        Mark_Rob_AnimationUtil.animateShow(videoButton);
        Mark_Rob_AnimationUtil.animateShow(timerButton);
    }

    private void hideMenu() {
        Mark_Rob_AnimationUtil.animateHide(cameraButton);
        Mark_Rob_AnimationUtil.animateHide(settingsButton);
        Mark_Rob_AnimationUtil.animateHide(galleryButton);
        Mark_Rob_AnimationUtil.animateHide(infoButton);
        Mark_Rob_AnimationUtil.animateHide(videoButton);
        Mark_Rob_AnimationUtil.animateHide(timerButton);
    }

    /**
     * Restores the photo-mode controls, including the shutter and close buttons, after a timer
     * shot or a video session.
     */
    private void showButtons() {
        Mark_Rob_AnimationUtil.animateShow(cameraButton);
        Mark_Rob_AnimationUtil.animateShow(settingsButton);
        Mark_Rob_AnimationUtil.animateShow(galleryButton);
        Mark_Rob_AnimationUtil.animateShow(infoButton);
        Mark_Rob_AnimationUtil.animateShow(timerButton);
        Mark_Rob_AnimationUtil.animateShow(takePictureButton);
        Mark_Rob_AnimationUtil.animateShow(videoButton);
        Mark_Rob_AnimationUtil.animateShow(close);
    }

    /**
     * Besides animating the controls out, it closes the side menu and hides the close button at
     * once rather than waiting for its animation.
     */
    private void hideButtons() {
        Mark_Rob_AnimationUtil.animateHide(cameraButton);
        Mark_Rob_AnimationUtil.animateHide(settingsButton);
        Mark_Rob_AnimationUtil.animateHide(galleryButton);
        Mark_Rob_AnimationUtil.animateHide(infoButton);
        Mark_Rob_AnimationUtil.animateHide(timerButton);
        Mark_Rob_AnimationUtil.animateHide(takePictureButton);
        Mark_Rob_AnimationUtil.animateHide(videoButton);
        Mark_Rob_AnimationUtil.animateHide(close);
        hideSideMenu();
        close.setVisibility(View.GONE);
    }

    /**
     * Video mode shows only record and exit; while recording only the stop button is shown.
     */
    private void showVideoButtons() {
        Mark_Rob_AnimationUtil.animateShow(recordButton);
        Mark_Rob_AnimationUtil.animateShow(exitVideoButton);
    }

    private void hideVideoButtons() {
        Mark_Rob_AnimationUtil.animateHide(recordButton);
        Mark_Rob_AnimationUtil.animateHide(exitVideoButton);
    }

    private void showVideoRecordingButtons() {
        Mark_Rob_AnimationUtil.animateShow(stopButton);
    }

    private void hideVideoRecordingButtons() {
        Mark_Rob_AnimationUtil.animateHide(stopButton);
    }

    /**
     * In portrait the preview size from the camera is landscape-oriented, so width and height are
     * swapped; a 1280x720 preview gives a layout 720 wide and 1280 tall. In landscape the existing
     * params are set back unchanged.
     */
    @Override
    public void onPreviewSizeChanged(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCameraPreviewLayout.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = height;
            params.height = width;
        }
        mCameraPreviewLayout.setLayoutParams(params);
    }

    /**
     * The side menu is closed first, then the timer dialog starts the countdown with the chosen
     * number of seconds.
     */
    private void showTimerDialog() {
        hideSideMenu();
        Mark_Rob_DialogUtil.showTimerDialog(this, new Mark_Rob_TimerDialog.TimerListener() {
            @Override
            public void onStarted(int duration) {
                startTimer(duration);
            }

            class IdleCountDownTimer extends CountDownTimer {

                IdleCountDownTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {}
            }
        });
    }

    /**
     * Hides the controls and shows the count, then after 1300 ms runs a CountDownTimer of duration
     * seconds ticking every second. For a duration of 5 the label starts at "5 Sec", and a tick
     * with 3999 ms left shows 3999/1000 = "3 Sec".
     */
    private void startTimer(final int duration) {
        mIsTimer = true;
        hideButtons();
        close.setVisibility(View.GONE);
        Mark_Rob_AnimationUtil.animateShow(mTimerCounterTextView);

        mTimerCounterTextView.setText(duration + " Sec");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(duration * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimerCounterTextView.setText((millisUntilFinished / 1000) + " Sec");
                    }

                    @Override
                    public void onFinish() {
                        // The timer flag must be cleared before startTakingPicture, which refuses
                        // to capture while it is set.
                        mIsTimer = false;
                        startTakingPicture();
                        mTimerCounterTextView.setText("0 Sec");
                        Mark_Rob_AnimationUtil.animateHide(mTimerCounterTextView);
                        showButtons();
                        close.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        }, 1300);
    }

    /**
     * Frames are drawn only for the front camera; toggleCamera hides them for the back camera and
     * shows them again only if the saved frame setting is on.
     */
    private void toggleFrame(boolean isChecked) {
        if (isChecked) {
            mFrameManager.showFrames();
        } else {
            mFrameManager.hideFrames();
        }
    }

    /**
     * Closes the menu and zoom bar, flips the camera choice and updates the switch icon and
     * frames, then initCamera releases the previous camera and opens the new one.
     */
    private void toggleCamera() {
        hideSideMenu();
        hideZoomSeekBar();
        mIsFrontCamera =  !mIsFrontCamera;
        if (mIsFrontCamera) {
            cameraButton.setImageResource(R.drawable.flip_press);
            if (Mark_Rob_PreferencesHelper.getInstance(this).isFrameOn()) {
                mFrameManager.showFrames();
            }
        } else {
            mFrameManager.hideFrames();
            cameraButton.setImageResource(R.drawable.flip_unpress);
        }
        initCamera();
    }

    /**
     * The gallery opens only when the picture folder exists and lists at least one entry; a folder
     * that cannot be listed counts as empty and shows a toast instead.
     */
    private void openGallery() {
        File nightSelfieFolder = Mark_Rob_FileUtil.getPictureFolder(this);
        if (nightSelfieFolder.exists() && nightSelfieFolder.list() != null
                && nightSelfieFolder.list().length != 0) {
            Mark_Rob_ActivityUtil.startGalleryActivity(this, true);
        } else {
            Toast.makeText(this, "no photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures are refused during a timer countdown or a recording; otherwise the camera must be
     * previewing and the active camera must be open, each failure giving its own toast.
     */
    private void startTakingPicture() {
        if (!mIsTimer && !mIsVideoRecording) {
            if (!mSafeToTakePicture) {
                Toast.makeText(this, "error taking picture - camera not ready", Toast.LENGTH_SHORT).show();
            } else if (mIsFrontCamera && mFrontCamera == null) {
                Toast.makeText(this, "error taking picture - front camera is null", Toast.LENGTH_SHORT).show();
            } else if (!mIsFrontCamera && mBackCamera == null) {
                Toast.makeText(this, "error taking picture - back camera is null", Toast.LENGTH_SHORT).show();
            } else {
                // For the front camera with screen flash on, a one-shot layout listener is
                // registered before the flash view is made visible, so the layout pass that
                // visibility change causes schedules the capture FRONT_CAMERA_FLASH_DURATION
                // later.
                if (mIsFrontCamera && Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).isScreenFlashOn()) {

                    mFlashScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            new Handler().postDelayed(new TakePictureRunnable(), FRONT_CAMERA_FLASH_DURATION);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // The listener removes itself on the first layout pass, so later
                                // layouts of the flash view do not schedule more captures; the
                                // method name differs before and after API 16.
                                mFlashScreen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mFlashScreen.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }

                        class TakePictureRunnable implements Runnable {
                            @Override
                            public void run() {
                                takePicture(getActiveCamera());
                            }
                        }
                    });

                    flash();
                } else {
                    takePicture(getActiveCamera());
                }
            }
        }
    }

    /**
     * Blocks further captures until the preview is started again; the JPEG bytes arrive on the
     * picture callback and go to onPictureTaken.
     */
    private void takePicture(Camera camera) {
        mSafeToTakePicture = false;

        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                    Mark_Rob_MainActivity.this.onPictureTaken(bytes);
                }
            });
        } catch (RuntimeException e) {
            // A camera that rejects takePicture throws a RuntimeException; an error is shown and,
            // if screen flash is enabled, the brightness and flash view are restored.
            Mark_Rob_DialogUtil.showError(Mark_Rob_MainActivity.this, "Failed to take picture");
            if (Mark_Rob_PreferencesHelper.getInstance(this).isScreenFlashOn()) {
                resetFlash();
            }
        }
    }

    /**
     * Recording needs the microphone; if it is not yet granted the request is sent, and video mode
     * is entered later from onRequestPermissionsResult.
     */
    private void startVideoRecordingWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.RECORD_AUDIO },
                    AUDIO_PERMISSION_REQUEST_CODE);
        } else {
            startVideoRecording();
        }
    }

    /**
     * Entering video mode hides the photo controls and, 300 ms later, shows the record and exit
     * buttons; recording itself only starts from recordVideo.
     */
    private void startVideoRecording() {
        videoMode = true;
        Mark_Rob_AnimationUtil.animateHide(timerButton);
        Mark_Rob_AnimationUtil.animateHide(takePictureButton);
        Mark_Rob_AnimationUtil.animateHide(videoButton);
        hideSideMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showVideoButtons();
            }
        }, 300);
    }

    private void recordVideo() {
        mIsVideoRecording = true;
        hideButtons();
        hideVideoButtons();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showVideoRecordingButtons();
            }
        }, 300);

        // The recorder is given this activity as its error listener, so a failure comes back
        // through onMediaRecorderError and stops recording.
        Mark_Rob_RecorderHelper.getInstance(this).startRecording(this, getActiveCamera(), mIsFrontCamera);
        mRecordStartTime = System.currentTimeMillis();
        // Formats the elapsed milliseconds as minutes and seconds; 75,000 ms since the start shows
        // as "01:15".
        mSimpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // the elapsed time is a duration, not a time of day in the local zone
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mVideoTimer.setText("00:00");
        Mark_Rob_AnimationUtil.animateShow(mVideoTimer);
        updateTimer();
    }

    /**
     * Reschedules itself every second while recording; once mIsVideoRecording is false the next
     * run neither updates the label nor posts again.
     */
    private void updateTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsVideoRecording) {
                    mVideoTimer.setText(mSimpleDateFormat.format(new Date(System.currentTimeMillis() - mRecordStartTime)));
                    updateTimer();
                }
            }
        }, 1000);
    }

    /**
     * Clears the recording flags first so updateTimer stops, stops the recorder and opens the
     * saved file in the video screen if the recorder produced one, then releases the recorder and
     * returns to photo controls.
     */
    private void stopVideoRecording() {
        mIsVideoRecording = false;
        videoMode = false;
        Mark_Rob_AnimationUtil.animateHide(mVideoTimer);
        Mark_Rob_RecorderHelper.getInstance(this).stopRecording();
        File videoFile = Mark_Rob_RecorderHelper.getInstance(this).getOutputFile();
        if (videoFile != null) {
            Mark_Rob_ActivityUtil.startVideoActivity(this, videoFile.getAbsolutePath(), true);
        }
        Mark_Rob_RecorderHelper.getInstance(this).release();
        hideVideoRecordingButtons();
        showButtons();
    }

    /**
     * Leaves video mode without recording; the photo controls come back after the 300 ms hide
     * animation.
     */
    private void exitVideoRecording() {
        videoMode = false;
        hideVideoButtons();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showButtons();
                mIsVideoRecording = false;
            }
        }, 300);
    }

    /**
     * Screen flash: brightness goes to 1 and the colored flash view covers the screen; resetFlash
     * reverses both using the saved brightness.
     */
    private void flash() {
        Mark_Rob_SettingsUtil.setBrightness(Mark_Rob_MainActivity.this, 1);
        mFlashScreen.setVisibility(View.VISIBLE);
    }

    private void resetFlash() {
        Mark_Rob_SettingsUtil.setBrightness(Mark_Rob_MainActivity.this,
                Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).getBrightness());
        mFlashScreen.setVisibility(View.GONE);
    }

    /**
     * The dialog is built on first use; a dialog shown or dismissed while the activity's window is
     * gone can throw, so those exceptions are logged and ignored.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            initProgressDialog();
        }
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A borderless, non-cancelable dialog holding only a white-tinted spinner on a transparent
     * background.
     */
    private void initProgressDialog() {
        mProgressDialog = new Dialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setContentView(R.layout.mark_rob_dialog_progress);
        mProgressDialog.setCancelable(false);

        Drawable drawable = ((ProgressBar)mProgressDialog.findViewById(R.id.progress_bar)).getIndeterminateDrawable();
        if(drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        if (mProgressDialog.getWindow() != null) {
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flash is reset as soon as the bytes arrive; null data does nothing more, so the preview
     * is not restarted and captures stay blocked.
     */
    private void onPictureTaken(final byte[] data) {
        resetFlash();
        if (data != null) {
            new AsyncTask<Void, Void, Boolean>() {
                private File mPictureFile;
                private String mErrorMessage;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                    // The output file is chosen on the main thread before the background work; a
                    // null file means it could not be created.
                    mPictureFile = Mark_Rob_FileUtil.getOutputMediaFile(Mark_Rob_MainActivity.this);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    if (mPictureFile == null) {
                        mErrorMessage = "Error creating media file, check storage permissions";
                        return false;
                    }
                    // The stream is closed by try-with-resources on every path. The bytes are
                    // decoded into a bitmap, rotated by Mark_Rob_BitmapUtil with 180 and 90 for
                    // the front camera or 0 and 270 for the back, written as JPEG at quality 100,
                    // and the bitmap is recycled.
                    try (FileOutputStream fos = new FileOutputStream(mPictureFile)) {

                        Bitmap realImage = Mark_Rob_BitmapUtil.decodeByteArray(data);

                        if (realImage != null) {
                            if (mIsFrontCamera) {

                            }

                            realImage = Mark_Rob_BitmapUtil.rotate(realImage, 0, mIsFrontCamera ? 180 : 0,
                                    mIsFrontCamera ? 90 : 270);
                            realImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            realImage.recycle();
                            return true;
                        } else {
                            // A null decode result is treated as running out of memory; every
                            // false return sets an error message, so the failure branch after it
                            // always has text to show.
                            mErrorMessage = "out of memory error";
                            return false;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mErrorMessage = "File not found";
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mErrorMessage = "Error accessing file";
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // On success the media scanner is told about the file and the picture screen
                    // opens; starting it pauses this activity, which releases the camera.
                    if (aBoolean) {
                        Mark_Rob_FileUtil.sendMediaCreatedBroadcast(Mark_Rob_MainActivity.this, mPictureFile);

                        // The && parts bind first: location is written when the front camera is
                        // active with front location on, or the back camera with back location on.
                        if (mIsFrontCamera && Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).getFrontCameraLocation() ||
                                (!mIsFrontCamera && Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).getBackCameraLocation())) {
                            Mark_Rob_ExifUtil.saveLocation(mPictureFile, Mark_Rob_LocationHelper.getInstance().getLastLocation());
                        }

                        Mark_Rob_ActivityUtil.startPictureActivity(Mark_Rob_MainActivity.this, mPictureFile.getAbsolutePath(), true);
                    } else if (!TextUtils.isEmpty(mErrorMessage)) {
                        Mark_Rob_DialogUtil.showError(Mark_Rob_MainActivity.this, mErrorMessage);
                        startCameraPreview(getActiveCamera());
                    }
                    hideProgressDialog();
                }
            }.execute();
        }
    }

    /**
     * Opens the chosen camera with the progress dialog shown. Face detection is stopped on the
     * camera being left before the background step releases it and opens the new one.
     */
    private void initCamera() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();

                if (mIsFrontCamera) {
                    stopFaceDetection(mBackCamera);
                } else {
                    stopFaceDetection(mFrontCamera);
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                releasePreviousCamera();
                return createCamera();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                hideProgressDialog();
                if (mIsPaused) {
                    // Opened after onPause released the cameras: released too, onResume opens it again.
                    Mark_Rob_CameraUtil.releaseCamera(getActiveCamera(), null);
                    mFrontCamera = null;
                    mBackCamera = null;
                } else if (aBoolean) {
                    // Only a successful open while resumed gets a preview surface; its callbacks
                    // then start the preview.
                    createCameraPreview();
                } else {
                    finishWithError("Failed to open camera");
                }
            }
        }.execute();
    }

    /**
     * Releases the camera and preview of the side not selected, so at most the selected camera
     * stays open after the switch.
     */
    private void releasePreviousCamera() {
        if (mIsFrontCamera) {
            Mark_Rob_CameraUtil.releaseCamera(mBackCamera, mBackCameraPreview);
            mBackCamera = null;
            mBackCameraPreview = null;
        } else {
            Mark_Rob_CameraUtil.releaseCamera(mFrontCamera, mFrontCameraPreview);
            mFrontCamera = null;
            mFrontCameraPreview = null;
        }
    }

    /**
     * The face overlay is a plain view with the face_detector drawable as its background, added on
     * top of the preview and sized later by drawRect.
     */
    private void createFaceDetectionView() {
        mFaceDetectionView = new View(this);
        mFaceDetectionView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mFaceDetectionView.setBackground(ContextCompat.getDrawable(this,
                    R.drawable.face_detector));
        } else {
            mFaceDetectionView.setBackgroundDrawable(ContextCompat.getDrawable(this,
                    R.drawable.face_detector));
        }
        mCameraPreviewLayout.addView(mFaceDetectionView);
    }

    private void createFocusAreaView() {
        mFocusAreaView = new View(this);
        mFocusAreaView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

        mCameraPreviewLayout.addView(mFocusAreaView);
    }

    /**
     * Opens the selected camera only if it is not already open, returning false when the camera
     * helper cannot provide one; an already open camera counts as success.
     */
    private boolean createCamera() {
        if (mIsFrontCamera) {
            if (mFrontCamera == null) {
                mFrontCamera = Mark_Rob_CameraUtil.getCameraInstance(this, true);
                if (mFrontCamera == null) {
                    return false;
                }
            }
        } else {
            if (mBackCamera == null) {
                mBackCamera = Mark_Rob_CameraUtil.getCameraInstance(this, false);
                if (mBackCamera == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Installs a face listener only when face detection is enabled in the saved settings for that
     * side; the listener draws the first reported face and removes the overlay when no face is
     * found.
     */
    private void addFaceDetection(Camera camera, boolean frontCamera) {
        boolean faceDetection = frontCamera ?
                Mark_Rob_PreferencesHelper.getInstance(this).getFrontCameraFaceDetection() :
                Mark_Rob_PreferencesHelper.getInstance(this).getBackCameraFaceDetection();

        if (camera != null && faceDetection) {
            camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    if (faces!= null && faces.length > 0) {
                        drawRect(faces[0].rect);
                    } else {
                        removeRect();
                    }
                }
            });
        }
    }

    /**
     * Camera focus and face rectangles use coordinates from -1000 to 1000, so adding 1000 and
     * multiplying by size/2000 maps them to pixels. Vertical edges are scaled by the preview width
     * and horizontal edges by its height, and the rectangle is placed mirrored for the front
     * camera and unmirrored for the back.
     */
    private void drawFocusArea(Rect coordinate, boolean success) {
        int previewWidth = mCameraPreviewLayout.getWidth();
        int previewHeight = mCameraPreviewLayout.getHeight();

        Rect rect = new Rect();
        rect.bottom = (int) ((((float) coordinate.bottom + 1000) * (previewWidth/2000f)));
        rect.left = (int) ((((float) coordinate.left + 1000) * (previewHeight/2000f)));
        rect.top = (int) ((((float) coordinate.top + 1000) * (previewWidth/2000f)));
        rect.right = (int) ((((float) coordinate.right + 1000) * (previewHeight/2000f)));

        if (mFocusAreaView == null) {
            createFocusAreaView();
        }

        int rectHeight = rect.bottom - rect.top;
        mFocusAreaView.getLayoutParams().width = rect.right - rect.left;
        mFocusAreaView.getLayoutParams().height = rectHeight;
        if (mIsFrontCamera) {
            mFocusAreaView.setX(previewWidth - rect.bottom);
            mFocusAreaView.setY(previewHeight - rect.right);
        } else {
            mFocusAreaView.setX(rect.left);
            mFocusAreaView.setY(rect.top);
        }
        mFocusAreaView.setBackgroundColor(success ? Color.GREEN : Color.RED);
    }

    /**
     * Same mapping as drawFocusArea. With a 1000x2000 preview and a face from (-200,-100) to
     * (200,100): bottom 550, top 450, left 800, right 1200, so the view is 400x100; on the front
     * camera it sits at x = 1000-550 = 450, y = 2000-1200 = 800.
     */
    public void drawRect(Rect coordinate) {
        int previewWidth = mCameraPreviewLayout.getWidth();
        int previewHeight = mCameraPreviewLayout.getHeight();

        Rect rect = new Rect();
        rect.bottom = (int) ((((float) coordinate.bottom + 1000) * (previewWidth/2000f)));
        rect.left = (int) ((((float) coordinate.left + 1000) * (previewHeight/2000f)));
        rect.top = (int) ((((float) coordinate.top + 1000) * (previewWidth/2000f)));
        rect.right = (int) ((((float) coordinate.right + 1000) * (previewHeight/2000f)));

        if (mFaceDetectionView == null) {
            createFaceDetectionView();
        }

        int rectHeight = rect.bottom - rect.top;
        mFaceDetectionView.getLayoutParams().width = rect.right - rect.left;
        mFaceDetectionView.getLayoutParams().height = rectHeight;
        if (mIsFrontCamera) {
            mFaceDetectionView.setX(previewWidth - rect.bottom);
            mFaceDetectionView.setY(previewHeight - rect.right);
        } else {
            // For the back camera only the x axis is mirrored; y comes straight from the scaled
            // left edge.
            mFaceDetectionView.setX(previewWidth - rect.bottom);
            mFaceDetectionView.setY(rect.left);
        }
    }

    private void removeFocusArea() {
        if (mFocusAreaView != null) {
            mCameraPreviewLayout.removeView(mFocusAreaView);
            mFocusAreaView = null;
        }
    }

    public void removeRect() {
        if (mFaceDetectionView != null) {
            mCameraPreviewLayout.removeView(mFaceDetectionView);
            mFaceDetectionView = null;
        }
    }

    /**
     * Starts only on an open camera that supports face detection when detection is not already
     * marked running; the listener is attached before detection starts so the first results are
     * drawn. Failures are logged and leave the flag false.
     */
    private void startFaceDetection(Camera camera) {
        if (camera != null && !mFaceDetectionRunning && Mark_Rob_CameraUtil.isFaceDetectionSupported(camera)) {
            try {
                addFaceDetection(getActiveCamera(), mIsFrontCamera);
                camera.startFaceDetection();
                mFaceDetectionRunning = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches the listener and stops detection, logging any camera error. Removal of the overlay
     * is posted to the preview layout's queue so it runs on the UI thread, and the running flag is
     * cleared even when the camera is null.
     */
    private void stopFaceDetection(Camera camera) {
        if (camera != null) {
            try {
                camera.setFaceDetectionListener(null);
                camera.stopFaceDetection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mFaceDetectionView != null) {
            mCameraPreviewLayout.post(new Runnable() {
                @Override
                public void run() {
                    mCameraPreviewLayout.removeView(mFaceDetectionView);
                    mFaceDetectionView = null;
                }
            });
        }

        mFaceDetectionRunning = false;
    }

    /**
     * Adds a preview surface only if the selected side has none; removeAllViews first drops every
     * child of the preview layout, overlays included, so the new surface is the only one.
     */
    private void createCameraPreview() {
        if (mIsFrontCamera) {
            if (mFrontCameraPreview == null) {
                mFrontCameraPreview = new CameraPreview(this, mFrontCamera);
                mCameraPreviewLayout.removeAllViews();
                mCameraPreviewLayout.addView(mFrontCameraPreview);
            }
        }
        else {
            if (mBackCameraPreview == null) {
                mBackCameraPreview = new CameraPreview(this, mBackCamera);
                mCameraPreviewLayout.removeAllViews();
                mCameraPreviewLayout.addView(mBackCameraPreview);
            }
        }
    }

    /**
     * Sizes the preview layout to the camera's chosen preview size with width and height swapped,
     * the same orientation swap onPreviewSizeChanged makes in portrait.
     */
    private void resizeCameraPreviewLayout(Camera camera) {
        Camera.Size optimalSize = Mark_Rob_CameraUtil.getCameraPreviewSize(camera);
        if (optimalSize != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mCameraPreviewLayout.getLayoutParams();
            layoutParams.width = optimalSize.height;
            layoutParams.height = optimalSize.width;

            mCameraPreviewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the camera only when both camera and storage permissions are held, so granting one of
     * them alone does not start it.
     */
    private void initWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initCamera();
        }
    }

    /**
     * Collects the missing camera and storage permissions into one request; returns true only when
     * nothing is missing.
     */
    private boolean checkPermissions() {
        List<String> permissionList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionList.isEmpty()) {
            return true;
        } else {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    /**
     * Turns the saved color number into a color through Mark_Rob_ColorController and applies it to
     * the frames and flash view without saving; updateColor does the same and also saves the
     * number.
     */
    private void initColor() {
        int color = Mark_Rob_ColorController.getInstance(this)
                .getColor(Mark_Rob_PreferencesHelper.getInstance(this).getColor());

        mFrameManager.updateColor(color);
        mFlashScreen.setBackgroundColor(color);
    }

    private void updateColor(int colorNumber) {
        int color = Mark_Rob_ColorController.getInstance(this).getColor(colorNumber);
        mFrameManager.updateColor(color);
        mFlashScreen.setBackgroundColor(color);
        Mark_Rob_PreferencesHelper.getInstance(this).saveColor(colorNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to the location helper first, so its own location request
        // is handled here too.
        Mark_Rob_LocationHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The loop stops at the first camera or storage entry, except that a granted camera
            // with storage still missing goes on to read the storage answer; any denial shows a
            // toast and finishes the activity.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults.length > i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        initWithPermissionCheck();
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // the storage answer of the same request follows
                            continue;
                        }
                    } else {
                        Toast.makeText(Mark_Rob_MainActivity.this, "camera permission needed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        grantResults.length > i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        initWithPermissionCheck();
                    } else {
                        Toast.makeText(Mark_Rob_MainActivity.this, "storage permission needed", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
            }
        } else if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            // Audio granted enters video mode; a denial or an empty result, such as a cancelled
            // request, shows an error and stays in photo mode.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVideoRecording();
            } else {
                Mark_Rob_DialogUtil.showError(this, "audio recording permission is needed");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onColorSelected(int colorNumber) {
        updateColor(colorNumber);
    }

    @Override
    public void onFrameSelected(boolean isChecked) {
        // Frame changes from the settings dialog are applied only while the front camera is
        // active; the back camera keeps frames hidden.
        if (mIsFrontCamera) {
            toggleFrame(isChecked);
        }
    }

    @Override
    public void onFrameSizeSelected(int frameSize) {
        mFrameManager.updateFrameSize(this);
    }

    @Override
    public void onBrightnessSelected(float brightness) {
        Mark_Rob_SettingsUtil.setBrightness(this,brightness);
    }

    @Override
    public void onFaceDetectionSelected(boolean isChecked) {
        if (isChecked) {
            startFaceDetection(getActiveCamera());
        } else {
            stopFaceDetection(getActiveCamera());
        }
    }

    /**
     * A recorder error ends the session the same way as the stop button, then shows the message.
     */
    @Override
    public void onMediaRecorderError(String message) {
        stopVideoRecording();
        Mark_Rob_DialogUtil.showError(this, message);
    }
    /**
     * Starts the preview on a background thread with captures blocked, then starts face detection
     * if the saved setting for the current side is on; captures are allowed again only on success,
     * and a failure closes the screen.
     */
    private void startCameraPreview(final Camera camera) {
        if (camera != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mSafeToTakePicture = false;
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        camera.startPreview();
                        if ((mIsFrontCamera && Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).getFrontCameraFaceDetection()) ||
                                (!mIsFrontCamera && Mark_Rob_PreferencesHelper.getInstance(Mark_Rob_MainActivity.this).getBackCameraFaceDetection())) {
                            startFaceDetection(camera);
                        }
                        return true;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (success) {
                        mSafeToTakePicture = true;
                    } else {
                        finishWithError("starting preview failed");
                    }
                }
            }.execute();
        }
    }

    /**
     * Volume keys act as a shutter on key-down and are consumed on both down and up, so they never
     * change the volume here; back finishes the activity on key-down.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    startTakingPicture();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    startTakingPicture();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_DOWN) {
                    finish();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows the message as a toast and closes the activity.
     */
    public void finishWithError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * In photo mode a broadcast takes a picture; in video mode it starts recording if idle or
     * stops it if recording, so repeated broadcasts toggle the recording.
     */
    class CameraActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!videoMode){startTakingPicture();}
            else{
                if(mIsVideoRecording){stopVideoRecording();}
                else{recordVideo();}
            }
        }
    }

    /**
     * Returning false leaves the touch to the seek bar, so dragging still changes the zoom while
     * the hide timer is paused.
     */
    class ZoomSeekBarTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mZoomTimer.cancel();
            } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                mZoomTimer.start();
            }
            return false;
        }
    }

    /**
     * A surface holding the live preview of one camera; the surface callbacks drive setup, so the
     * camera is configured only once the surface exists and previewing starts on each surface
     * change.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder mHolder;
        private Camera mCamera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            // A null camera is reported with a toast and the activity is asked to finish.
            if (camera == null) {
                finishWithError("error creating camera preview");
            }

            long creationTime = System.currentTimeMillis();

            mCamera = camera;

            mHolder = getHolder();
            mHolder.addCallback(this);
            // Push buffers let the camera write frames straight to the surface.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            Log.d("TIME***", "CameraPreview constructor: " + (System.currentTimeMillis() - creationTime));
        }

        /**
         * Order matters: the preview display is attached first, then the initial settings are
         * applied to the camera, then the layout is resized to the chosen preview size. A failure
         * in the initial settings closes the screen.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            long surfaceCreationtime = System.currentTimeMillis();
            mHolder = holder;

            Log.d(TAG, "surfaceCreated");

            try {
                long time = System.currentTimeMillis();
                mCamera.setPreviewDisplay(mHolder);
                Log.d("TIME***", "- setPreviewDisplay: " + (System.currentTimeMillis() - time));
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                long time = System.currentTimeMillis();
                Mark_Rob_CameraUtil.initialSettings(Mark_Rob_MainActivity.this, mCamera, mIsFrontCamera);
                Log.d("TIME***", "- initital settings: " + (System.currentTimeMillis() - time));
            } catch (RuntimeException e) {
                finishWithError("initial settings failed");
            }

            long time = System.currentTimeMillis();
            resizeCameraPreviewLayout(mCamera);
            Log.d("TIME***", "- resizeCameraPreviewLayout: " + (System.currentTimeMillis() - time));

            Log.d("TIME***", "SURFACE CREATION: " + (System.currentTimeMillis() - surfaceCreationtime));
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
        }

        /**
         * Every size or format change of the surface starts the preview again through
         * startCameraPreview, which also re-blocks captures until it succeeds.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.d(TAG, "surfaceChanged");

            long startPreview = System.currentTimeMillis();
            startCameraPreview(mCamera);
            Log.d("TIME***", "- startPreview: " + (System.currentTimeMillis() - startPreview));
        }
    }

    class TimerButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showTimerDialog();
        }
    }

    /**
     * The permission check runs first, then the interstitial is shown if it has loaded.
     */
    class VideoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startVideoRecordingWithPermissionCheck();
            if (entryInterstitialAd.isLoaded()) {
                entryInterstitialAd.show();
            }
        }
    }

    class ExitVideoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            exitVideoRecording();
        }
    }

    class RecordButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            recordVideo();
        }
    }

    class StopButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            stopVideoRecording();
        }
    }
}
