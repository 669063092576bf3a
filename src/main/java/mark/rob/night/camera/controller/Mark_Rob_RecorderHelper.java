/*
 * Records video from an android.hardware.Camera with MediaRecorder, through a lazily created
 * singleton that owns at most one recorder at a time. startRecording builds the recorder on first
 * use (output file, video size, unlocked camera, MPEG-4 output), then prepares and starts it.
 * stopRecording stops it, and release frees it so that the next startRecording builds a fresh
 * recorder with a new file. Failures while creating, preparing or starting, and recorder error
 * callbacks, reach the ErrorListener from the first getInstance call as text messages.
 */
package mark.rob.night.camera.controller;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.List;

import mark.rob.night.camera.util.Mark_Rob_CameraUtil;
import mark.rob.night.camera.util.Mark_Rob_FileUtil;

public class Mark_Rob_RecorderHelper implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static Mark_Rob_RecorderHelper mInstance;
    private MediaRecorder mMediaRecorder;
    private ErrorListener mErrorListener;
    private File mOutputFile;
    private boolean mIsRecording;

    /**
     * Only the listener passed on the first call is kept; listeners passed later are ignored.
     */
    public static synchronized Mark_Rob_RecorderHelper getInstance(ErrorListener listener) {
        if (mInstance == null) {
            mInstance = new Mark_Rob_RecorderHelper(listener);
        }
        return mInstance;
    }

    private Mark_Rob_RecorderHelper(ErrorListener listener) {
        mErrorListener = listener;
    }

    public File getOutputFile() {
        return mOutputFile;
    }

    /**
     * Returns null when no output file can be made or the camera is null. A missing file is
     * reported here, and startRecording then also reports that the recorder could not be created.
     */
    private MediaRecorder createMediaRecorder(Context context, Camera camera, boolean isFrontCamera) {
        MediaRecorder mediaRecorder = null;
        mOutputFile = Mark_Rob_FileUtil.getOutputVideoFile(context);

        if (mOutputFile == null) {
            mErrorListener.onMediaRecorderError("failed to create file");
        } else if (camera != null) {
            Camera.Size videoSize = null;
            Camera.Parameters parameters = null;
            // If the parameters can't be read, setup goes on without a chosen size, and neither
            // size branch below runs, leaving the recorder's default size.
            try {
                parameters = camera.getParameters();
            } catch (RuntimeException e) {
                //Empty parameters
                Log.d("ERROR", "getParameters failed (empty parameters");
            }

            if (parameters != null) {
                List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
                if (supportedVideoSizes != null) {
                    // The size is chosen from the supported video sizes and also applied as the
                    // preview size, so preview and recording match.
                    videoSize = Mark_Rob_CameraUtil.getBestPictureSize(supportedVideoSizes);
                    Mark_Rob_CameraUtil.setPreviewSize(camera, videoSize);
                }
            }

            try {
                // The camera must be unlocked before MediaRecorder can use it through setCamera. A
                // failure is only printed, and setup continues.
                camera.unlock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // MediaRecorder needs this order: sources first, then the output format, then the
            // file, size and encoders, all before prepare.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(mOutputFile.getAbsolutePath());

            // Size choice: the supported video size if one was found; otherwise the camera's
            // preview size when the parameters were readable; otherwise none is set.
            if (videoSize != null) {
                mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
            } else if (parameters != null) {
                Camera.Size cameraPreviewSize = Mark_Rob_CameraUtil.getCameraPreviewSize(camera);
                if (cameraPreviewSize != null) {
                    mediaRecorder.setVideoSize(cameraPreviewSize.width, cameraPreviewSize.height);
                }
            }

            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            // Rotation metadata in degrees for the output file: 270 for the front camera, 90
            // otherwise.
            mediaRecorder.setOrientationHint(isFrontCamera ? 270 : 90);
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
        }
        return mediaRecorder;
    }

    public void startRecording(Context context, Camera camera, boolean isFrontCamera) {
        boolean isPrepared = false;
        // A recorder left from an earlier start that was not released is reused, together with its
        // output file.
        if (mMediaRecorder == null) {
            mMediaRecorder = createMediaRecorder(context, camera, isFrontCamera);
        }

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.prepare();
                isPrepared = true;
            } catch (Exception e) {
                mErrorListener.onMediaRecorderError("Failed to prepare media recorder");
            }

            // Start runs only after a successful prepare. mIsRecording becomes true only if start
            // does not throw.
            if (isPrepared) {
                try {
                    mMediaRecorder.start();
                    mIsRecording = true;
                } catch (Exception e) {
                    mErrorListener.onMediaRecorderError("Failed to start media recorder");
                }
            }
        } else {
            mErrorListener.onMediaRecorderError("Failed to create media recorder");
        }
    }

    public void stopRecording() {
        if (mMediaRecorder != null && mIsRecording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // the incomplete file is then deleted.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mOutputFile.delete();
            }
            // Cleared even when stop failed, so a second stopRecording call does nothing.
            mIsRecording = false;
        }
    }

    public void release() {
        if (mMediaRecorder != null) {
            // Reset returns the recorder to its idle state before release frees it. Clearing the
            // fields makes the next startRecording create a new recorder and file.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mOutputFile = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mErrorListener != null) {
            mErrorListener.onMediaRecorderError("Media Recorder Error " + what + " " + extra);
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Info events are only logged; nothing else reacts to them.
        Log.d("Media Recorder Info", "info " + what + " " + extra);
    }

    /**
     * Implemented by the caller to receive readable messages for create, prepare, start and
     * runtime recorder errors.
     */
    public interface ErrorListener {
        public void onMediaRecorderError(String message);
    }
}
