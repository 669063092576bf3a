/*
 * Shows the info layout with two clickable views. The back view finishes the activity, returning
 * to the screen that started it. The link view hands the fixed URL to
 * Mark_Rob_ActivityUtil.startWebViewActivity.
 */
package mark.rob.night.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

/**
 * The info button's screen: a back button, and a link to the web page of the app's maker.
 */
public class Mark_Rob_InfoActivity extends Activity {

    private static final String URL = "https://sites.example/view/app-studio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, or both findViewById calls below return null.
        setContentView(R.layout.mark_rob_info);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove-ads extra this screen was started with is passed along unchanged, and
                // it is false when the intent carries no such extra.
                Mark_Rob_ActivityUtil.startWebViewActivity(Mark_Rob_InfoActivity.this, URL,
                        getIntent().getBooleanExtra(Mark_Rob_ActivityUtil.EXTRA_REMOVE_ADS, false));
            }
        });
    }
}
