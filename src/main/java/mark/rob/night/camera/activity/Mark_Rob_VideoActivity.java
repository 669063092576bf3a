/*
 * Plays the video at the "path" extra with a MediaController and starts it once the player has
 * prepared the file. Back closes the screen, and share passes the file to the file utility. Delete
 * asks for confirmation and then finishes. The gallery button opens the gallery with the
 * "remove_ads" flag and closes this screen.
 */
package mark.rob.night.camera.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

import mark.rob.night.camera.util.Mark_Rob_ActivityUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;
import mark.robertsonvideosapps.nightselfiecameraflashlight.R;

public class Mark_Rob_VideoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_rob_video);
		String path = getIntent().getStringExtra("path");
		// Building the File throws NullPointerException on a null path, so the "path" extra is
		// required.
		final File file = new File(path);
		ImageView backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new VideoBackClickListener());
		ImageView deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mark_Rob_FileUtil.deleteWithConfirmation(Mark_Rob_VideoActivity.this, file, new VideoFinishOnDeleteListener());
			}
			
			class VideoFinishOnDeleteListener implements Mark_Rob_FileUtil.DeleteListener{

				@Override
				public void onDeleted(boolean result) {
					// Finishes whether or not the delete succeeded.
					finish();
				}
				
			}
		});
		ImageView shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mark_Rob_FileUtil.shareFile(Mark_Rob_VideoActivity.this, file);
			}
		});
		ImageView galleryButton = (ImageView) findViewById(R.id.gallery);
		galleryButton.setOnClickListener(new VideoGalleryClickListener());
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		MediaController mediaController = new MediaController(this);
		// The controls are anchored to the video layout, so they appear over the video area.
		mediaController.setAnchorView(findViewById(R.id.video_layout));
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(path);
		videoView.setOnPreparedListener(new VideoPreparedListener());
	}
	
	class VideoBackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	class VideoGalleryClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Mark_Rob_ActivityUtil.startGalleryActivity(Mark_Rob_VideoActivity.this, getIntent().getBooleanExtra("remove_ads", false));
			// Closing after starting the gallery keeps this player out of the back stack.
			finish();
		}
		
	}
	
	class VideoPreparedListener implements MediaPlayer.OnPreparedListener{

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starts playback as soon as the file is prepared; without it the video would stay
			// paused until the user pressed play.
			mp.start();
		}
		
	}

}
