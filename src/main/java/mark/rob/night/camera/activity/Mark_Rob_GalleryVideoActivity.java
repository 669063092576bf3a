/*
 * Plays the video at the path given in the "path" extra, with a MediaController for seeking and a
 * banner ad loaded at the top of the screen. Back closes the screen, share hands the file to the
 * file utility, and delete asks for confirmation before the file is removed. Playback starts by
 * itself once the player has prepared the file.
 */
package mark.rob.night.camera.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_GalleryVideoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_rob_gallery_video);
		AdView banAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		// A fresh ad request is built each time the screen is created.
		banAdView.loadAd(adRequest);
		String path = getIntent().getStringExtra("path");
		// new File throws NullPointerException on a null path, so callers must always supply the
		// "path" extra.
		final File file = new File(path);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new GalleryVideoBackClickListener());
		ImageView deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mark_Rob_FileUtil.deleteWithConfirmation(Mark_Rob_GalleryVideoActivity.this, file, new GalleryVideoFinishOnDeleteListener());
			}
			
			class GalleryVideoFinishOnDeleteListener implements Mark_Rob_FileUtil.DeleteListener{

				@Override
				public void onDeleted(boolean result) {
					// Closes the screen whatever the delete result, leaving no player on a removed
					// file.
					finish();
				}
				
			}
		});
		ImageView shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mark_Rob_FileUtil.shareFile(Mark_Rob_GalleryVideoActivity.this, file);
			}
		});
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		MediaController mediaController = new MediaController(this);
		// Anchoring to the video layout places the playback controls over the video area.
		mediaController.setAnchorView(findViewById(R.id.video_layout));
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(path);
		// Playback waits for this listener; without it the video would load but stay paused.
		videoView.setOnPreparedListener(new GalleryVideoPreparedListener());
	}
	
	class GalleryVideoBackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	class GalleryVideoPreparedListener implements MediaPlayer.OnPreparedListener{

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}
		
	}

}
