/*
 * Integer codes for three frame sizes, numbered 1 to 3 from smallest.
 */
package mark.rob.night.camerad.constants;

public class Mark_Rob_FrameSize {
    public static final int SMALL = 1;
    public static final int MEDIUM  = 2;
    public static final int LARGE = 3;
}
