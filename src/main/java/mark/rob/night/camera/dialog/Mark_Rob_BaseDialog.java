package mark.rob.night.camera.dialog;

import android.app.DialogFragment;

/**
 * Superclass of the app's dialogs. They are shown through the activity's framework fragment
 * manager, so the camera screen can stay a plain Activity.
 */
public class Mark_Rob_BaseDialog extends DialogFragment {
}
