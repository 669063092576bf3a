/*
 * Lets the user pick a countdown of 5, 10, 15 or 20 seconds from a spinner and start it.
 * getInstance sets a translucent full-screen style and the listener. onCreateView slides the
 * layout in, fills the spinner and selects the second entry, which matches the default mDuration
 * of 10. The selection listener maps each spinner position to seconds, and the start button
 * dismisses the dialog and passes that value to TimerListener.
 */
package mark.rob.night.camera.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_TimerDialog extends Mark_Rob_BaseDialog {

    private TimerListener mTimerListener;
    /**
     * In seconds. The default must agree with the initial spinner selection made in onCreateView.
     */
    private int mDuration = 10;

    public void setTimerListener(TimerListener timerListener) {
        mTimerListener = timerListener;
    }

    public static Mark_Rob_TimerDialog getInstance(final TimerListener timerListener) {
        Mark_Rob_TimerDialog dialog = new Mark_Rob_TimerDialog();
        dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setTimerListener(timerListener);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mark_rob_dialog_timer, container, false);
        // With false, makeInAnimation slides and fades the view in from the right.
        view.findViewById(R.id.dialog_layout).startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
        view.findViewById(R.id.rl_close).startAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
        ImageView closeImageView = (ImageView) view.findViewById(R.id.close);
        closeImageView.setOnClickListener(new TimerCloseListener());

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        List<String> list = new ArrayList<>();
        list.add("5 sec");
        list.add("10 sec");
        list.add("15 sec");
        list.add("20 sec");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.mark_rob_spinner_item, list);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new DurationSelectListener());
        // Position 1 is "10 sec". The selection listener receives it and sets mDuration to 10
        // again, so change the default and this index together.
        spinner.setSelection(1);

        ImageView startButton = (ImageView) view.findViewById(R.id.start_button);
        startButton.setOnClickListener(new TimerStartListener());

        return view;
    }

    class DurationSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            // Positions follow the order of the list above, so position 2 gives 15. Any position
            // outside 0 to 3 leaves mDuration unchanged.
            switch (position) {
                case 0:
                    mDuration = 5;
                    break;
                case 1:
                    mDuration = 10;
                    break;
                case 2:
                    mDuration = 15;
                    break;
                case 3:
                    mDuration = 20;
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }

    }
    class TimerCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    class TimerStartListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismisses before calling back; the duration comes from the field that the last
            // selection set, not from the spinner.
            dismiss();
            if (mTimerListener != null) {
                mTimerListener.onStarted(mDuration);
            }
        }
    }

    public interface TimerListener {
        public void onStarted(final int duration);
    }
}
