package mark.rob.night.camera.model;

/**
 * One row of the camera details list: a label and its value, which may be null.
 */
public class Mark_Rob_DetailItem {

    private String mKey;
    private String mValue;

    public Mark_Rob_DetailItem(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
