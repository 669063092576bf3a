package mark.rob.night.camera.model;

import java.io.File;

import mark.rob.night.camera.util.Mark_Rob_FileUtil;

/**
 * A photo or video file of the gallery, and whether it is marked in select mode.
 */
public class Mark_Rob_GalleryItem {

    private File mFile;
    private boolean mSelected;

    public Mark_Rob_GalleryItem(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Videos are told apart from photos by the prefix the recorder gives their names.
     */
    public boolean isVideo() {
        return mFile.getName().startsWith(Mark_Rob_FileUtil.VID_PREFIX);
    }
}
