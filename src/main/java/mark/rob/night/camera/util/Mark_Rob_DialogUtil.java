package mark.rob.night.camera.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;

import mark.rob.night.camera.dialog.Mark_Rob_AdvancedSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_BackCameraSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_CameraDetailsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_CropDialog;
import mark.rob.night.camera.dialog.Mark_Rob_ErrorDialog;
import mark.rob.night.camera.dialog.Mark_Rob_FlipDialog;
import mark.rob.night.camera.dialog.Mark_Rob_FrontCameraSettingsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_PictureDetailsDialog;
import mark.rob.night.camera.dialog.Mark_Rob_RotateDialog;
import mark.rob.night.camera.dialog.Mark_Rob_TimerDialog;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * Utility class for all of the dialogs. Most of these are own dialog classes that are
 * shown with the activity's fragment manager.
 */

@SuppressLint("NewApi")
public class Mark_Rob_DialogUtil {

    /**
     * Show a simple dialog with the question and two buttons.
     *
     * @param context My Activity context.
     * @param questionStr  String that says the question.
     * @param leftButtonStr  Text of the left button.
     * @param rightButtonStr  Text of the right button.
     * @param buttonListener The interface that sends the callback if the left or right button was clicked.
     */
    public static void showQuestion(final Context context, String questionStr, String leftButtonStr, String rightButtonStr,
                                    final ButtonListener buttonListener) {

        // With a null context nothing is shown and neither callback fires.
        if (context != null) {

            //create the dailog
            final Dialog dialog = new Dialog(context);
            // Must come before setContentView; Android throws if a window feature is requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //set background of window and the view
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.mark_rob_dialog_question);

            //set the question string to the question text view
            TextView textViewQuestion = dialog.findViewById(R.id.question);
            textViewQuestion.setText(questionStr);

            //get the canel text view and set its click listener
            TextView cancel = dialog.findViewById(R.id.cancel);
            cancel.setText(leftButtonStr);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog is dismissed before the listener runs. buttonListener must be
                    // non-null.
                    dialog.dismiss();
                    buttonListener.onLeftButtonClicked();
                }
            });


            //get the yes text view and set its click listener
            TextView yes = dialog.findViewById(R.id.yes);
            yes.setText(rightButtonStr);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same order as the left button: dismiss first, then notify.
                    dialog.dismiss();
                    buttonListener.onRightButtonClicked();
                }
            });



            //show the dialog
            dialog.show();

        }


    }


    /**
     *  Show a Front Camera Settings Dailog. Simply create the dialog and show it.
     *  Need the seetings listener to reset the preview when changes are made.
     * @param activity My activity.
     * @param camera Front Camera.
     */
    public static void showFrontCameraSettingsDialog(Activity activity, Mark_Rob_FrontCameraSettingsDialog.SettingsListener settingsListener, Camera camera, boolean removeAds) {

        // check for activity and camera
        if (activity != null && camera != null) {

            //create instance and show it with tag "front_camera_settings"
            Mark_Rob_FrontCameraSettingsDialog frontCameraDialog = Mark_Rob_FrontCameraSettingsDialog.getInstance(settingsListener, camera, removeAds);
            // The tag names this dialog in the activity's fragment manager. With no activity or no
            // camera, nothing is shown.
            frontCameraDialog.show(activity.getFragmentManager(), "front_camera_settings");
        }

    }




    /**
     * Show a Back Camera Settings Dailog. Simply create the dialog and show it.
     *
     * @param activity My activity.
     * @param backCamera   Back Camera.
     */
    public static void showBackCameraSettingsDialog(Activity activity, Camera backCamera, boolean removeAds, Mark_Rob_BackCameraSettingsDialog.BackCameraSettingsListener settingsListener) {

        // check for activity and camera
        if (activity != null && backCamera != null) {

            //create instance and show it with tag "back_camera_settings"
            Mark_Rob_BackCameraSettingsDialog backCameraSettingsDialog = Mark_Rob_BackCameraSettingsDialog.getInstance(backCamera, removeAds, settingsListener);
            backCameraSettingsDialog.show(activity.getFragmentManager(), "back_camera_settings");

        }

    }


    /**
     * Show a dialog asking if the user wants to save their image before exiting.
     */
    public static void showSaveImageDialog(Context context, final ButtonListener buttonListener) {


        // context is read here before showQuestion's null check, so it must be non-null. The left
        // button means exit and the right means save.
        showQuestion(context, context.getString(R.string.save_before_exit), context.getString(R.string.exit), context.getString(R.string.save), new ButtonListener() {
            @Override
            public void onLeftButtonClicked() {
                buttonListener.onLeftButtonClicked();
            }

            @Override
            public void onRightButtonClicked() {
                buttonListener.onRightButtonClicked();
            }
        });



    }



    /**
     * Show a advanced settings dialog to allow the user to change camera settings.
     *
     * @param activity My activity.
     * @param camera   Camera.
     */
    public static void showAdvancedSettingsDialog(final Activity activity, Camera camera, boolean facingFront,
                                                  Mark_Rob_AdvancedSettingsDialog.SettingsListener settingsListener, boolean removeAds) {


        // Only activity is checked; camera is handed to the dialog as given.
        if (activity != null) {

            // get the dailog intance with current settings
            Mark_Rob_AdvancedSettingsDialog advancedSettingsDialog = Mark_Rob_AdvancedSettingsDialog.getInstance(camera, facingFront, settingsListener, removeAds);
            //show dialog depending on the camera and tart it on the activity
            advancedSettingsDialog.show(activity.getFragmentManager(), "advanced_settings_" + (facingFront ? "front" : "back"));

        }
    }



    /**
     * Show the dialog for timer.
     *
     * @param activity My activity.
     * @param timerListener      Sends back the timer number.
     */
    public static void showTimerDialog(Activity activity, Mark_Rob_TimerDialog.TimerListener timerListener) {

        // Check for activity.
        if (activity != null) {

            //create a new instance of the dailog
            Mark_Rob_TimerDialog timerDialog = Mark_Rob_TimerDialog.getInstance(timerListener);
            //show the dailog on the supplied activity
            timerDialog.show(activity.getFragmentManager(), "timer");

        }

    }


    /**
     * Show the Rotate dialog. Gives the current rotation and flip values to the created
     * instance.
     *
     * @param activity My activity.
     * @param rotate   Current rotation.
     * @param flipX    Current flipX.
     * @param flipY    Current flipY.
     * @param bitmap   Current or orginial bitmap.
     */
    public static void showRotateDialog(Activity activity, int rotate, int flipX, int flipY, Bitmap bitmap,
                                        Mark_Rob_RotateDialog.RotateListener rotateListener, boolean removeAds) {

        // There is no null check here, so activity must be non-null; the same applies to the flip,
        // crop, detail and picture details dialogs.
        Mark_Rob_RotateDialog rotateDialog = Mark_Rob_RotateDialog.getInstance(rotate, flipX, flipY, bitmap, rotateListener, removeAds);
        rotateDialog.show(activity.getFragmentManager(), "rotate");
    }


    /**
     * Show the Flip dialog. Gives the current rotation and flip values to the created
     * instance.
     *
     * @param activity My activity.
     * @param rotate   Current rotation.
     * @param flipX    Current flipX.
     * @param flipY    Current flipY.
     * @param bitmap   Current or original bitmap.
     */
    public static void showFlipDialog(Activity activity, int rotate, int flipX, int flipY, Bitmap bitmap,
                                      Mark_Rob_FlipDialog.FlipListener flipListener, boolean removeAds) {

        Mark_Rob_FlipDialog flipDailog = Mark_Rob_FlipDialog.getInstance(rotate, flipX, flipY, bitmap, flipListener, removeAds);
        flipDailog.show(activity.getFragmentManager(), "flip");
    }


    /**
     * Show the crop dialog. Gives the bitmap to the created instance.
     *
     * @param activity My activity.
     * @param bitmap   Current or original bitmap.
     */
    public static void showCropDialog(Activity activity, Bitmap bitmap, Mark_Rob_CropDialog.CropListener cropListener, boolean removeAds) {

        Mark_Rob_CropDialog cropDialog = Mark_Rob_CropDialog.getInstance(bitmap, cropListener, removeAds);
        cropDialog.show(activity.getFragmentManager(), "crop");
    }


    public static void showDetailDialog(Activity activity, Camera camera, boolean front, boolean removeAds) {

        Mark_Rob_CameraDetailsDialog detailDialog = Mark_Rob_CameraDetailsDialog.getInstance(camera, front, removeAds);
        // The tag is "front_camera_details" or "back_camera_details", depending on which camera is
        // described.
        detailDialog.show(activity.getFragmentManager(), front ? "front_camera_details" : "back_camera_details");
    }


    /**
     * Show a error dialog. Just a simple message.
     *
     * @param activity My activity.
     * @param message  Error message to show in the dialog.
     */
    public static void showError(Activity activity, String message) {

        // Shows only on an activity that is not finishing. isDestroyed exists only from API 17
        // (JELLY_BEAN_MR1), so on older devices only isFinishing is checked.
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {

            Mark_Rob_ErrorDialog dialog = Mark_Rob_ErrorDialog.getInstance(message);
            dialog.show(activity.getFragmentManager(), "error");
        }

    }



    public static void showPictureDetailsDialog(Activity activity, File path, boolean removeAds) {

        // path is a File here, while the activity starters take a String.
        Mark_Rob_PictureDetailsDialog.getInstance(path, removeAds).show(activity.getFragmentManager(), "picture_details");

    }




    /**
     * Listener for left and right buttons.
     */
    public interface ButtonListener {

        void onLeftButtonClicked();

        void onRightButtonClicked();
    }


}
