/*
 * Activity that only inflates the mark_rob_main layout when created and keeps no state of its own.
 */
package mark.robertsonvideosapps.nightselfiecameraflashlight;

import android.app.Activity;
import android.os.Bundle;

public class Mark_Rob_MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_rob_main);
    }
}
