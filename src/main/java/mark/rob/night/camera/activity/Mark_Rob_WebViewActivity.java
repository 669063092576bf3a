/*
 * Shows the web page named by the "url" extra of the starting intent in a WebView with JavaScript
 * turned on, and a back view closes the screen. Each link the page follows passes through the
 * nested client: Play Store links go to an outside app, and all other links load in place.
 */
package mark.rob.night.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mark_rob_web_view);
        findViewById(R.id.back).setOnClickListener(new BackClickListener());

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ExternalLinkWebViewClient());

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class ExternalLinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the link itself, so a link starting
            // with the Play Store prefix is sent out as ACTION_VIEW and the system picks an app
            // for it; returning false lets every other link load here.
            if (!url.startsWith("https://sites.example/view/app-studio") && url.startsWith("https://play.google.com/")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        }
    }
}
