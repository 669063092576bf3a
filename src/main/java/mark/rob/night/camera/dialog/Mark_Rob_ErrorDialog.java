/*
 * Shows an error message with a close icon and an OK button, both of which just dismiss. The
 * message set through getInstance is written to the saved state and read back in onCreateView, so
 * a dialog recreated by the system shows the same text.
 */
package mark.rob.night.camera.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_ErrorDialog extends Mark_Rob_BaseDialog {

    /**
     * The bundle key used by both onSaveInstanceState and onCreateView, so the two must stay
     * equal.
     */
    private static final String KEY_ERROR_MESSAGE = "error_message";

    private String mErrorMessage;

    public static Mark_Rob_ErrorDialog getInstance(String errorMessage) {
        Mark_Rob_ErrorDialog dialog = new Mark_Rob_ErrorDialog();
        dialog.setErrorMessage(errorMessage);

        return dialog;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_error, container, false);
        // A dialog recreated by the system gets its message back from the saved state.
        if (savedInstanceState != null) {
            mErrorMessage = savedInstanceState.getString(KEY_ERROR_MESSAGE);
        }

        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new ErrorDialogCloseListener());

        TextView errorMessage = (TextView) view.findViewById(R.id.error_message);
        errorMessage.setText(mErrorMessage);

        TextView okButton = (TextView) view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new ErrorDialogOkListener());

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The message is stored alongside the state saved by the base class.
        outState.putString(KEY_ERROR_MESSAGE, mErrorMessage);
    }

    class ErrorDialogCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    class ErrorDialogOkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
