package mark.rob.night.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Mark_Rob_BitmapUtil
{
    /**
     * Returns null when the bytes are no image or memory runs out.
     */
    public static Bitmap decodeByteArray(byte[] data)
    {
        try
        {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shrinks the bitmap so its longer side is at most maxSide, keeping the aspect. A smaller
     * bitmap, or null, is returned as it is.
     */
    public static Bitmap scale(Bitmap bitmap, float maxSide)
    {
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSide)
        {
            return bitmap;
        }
        float ratio = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Turns the bitmap as the editor previews show it: first by rotation degrees counter-clockwise,
     * then flipY 180 mirrors it (about the Y axis), then flipX 180 turns it upside down (about the
     * X axis).
     */
    public static Bitmap rotate(Bitmap bitmap, int flipX, int flipY, int rotation)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotation);
        matrix.postScale(flipY == 180 ? -1 : 1, flipX == 180 ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap applyColorEffect(Bitmap bitmap, ColorFilter colorFilter)
    {
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * Returns a new bitmap; 0 is grey, 1 keeps the colours.
     */
    public static Bitmap applySaturation(Bitmap bitmap, float saturation)
    {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        return applyColorEffect(bitmap, new ColorMatrixColorFilter(colorMatrix));
    }
}
