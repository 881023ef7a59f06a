/*
 * Image file helpers that turn a picked image into a bounded, upright JPEG. resizeFromUri copies
 * the content URI to a cache file, and resizeFile decodes it through decodeRotated, which reads
 * the EXIF orientation. decodeScaledRotated then decodes a power-of-two subsample, scales its
 * longer side to the target and rotates it. The result is written at the shared jpegQuality, and
 * its final size is returned. Errors in EXIF reading, compression and stream copying are printed
 * rather than thrown, while a file that cannot be decoded raises IOException.
 */
package co.fennotor.app.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils
    {
    /**
     * This field is public and static, so changing it affects every later save in the process.
     */
    public static int jpegQuality = 75;

    public static Size resizeFromUri(Context context, Uri uri, File dest, int maxSize) throws IOException
        {
        // A file is needed because the EXIF reader and decodeFile used here take file paths, not
        // URIs.
        File temp = new File(context.getCacheDir(), "temp.jpg");
        copyUriToFile(context, uri, temp);
        Size size = resizeFile(context, temp, dest, maxSize);
        temp.delete();
        return size;
        }

    public static Size resizeFile(Context context, File source, File dest, int maxSize) throws IOException
        {
        Bitmap bitmap = decodeRotated(source.getAbsolutePath(), maxSize);
        // A file that is not a decodable image fails here, before dest is written.
        if (bitmap == null)
            throw new IOException("Not an image: " + source);
        saveBitmap(bitmap, dest);

        // The returned size is that of the scaled and rotated bitmap, so a 90 or 270 degree turn
        // swaps width and height.
        Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        return size;
        }

    public static Bitmap scaleAndRotate(Bitmap bitmap, int rotation, int maxSide)
        {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        float scale;
        // The scale comes from the longer side, so 4000x3000 with maxSide 1024 gives 0.256 and a
        // 1024x768 result.
        if (oldWidth > oldHeight)
            scale = (float) maxSide / oldWidth;
        else
            scale = (float) maxSide / oldHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if (rotation != 0)
            matrix.postRotate(rotation, oldWidth / 2, oldHeight / 2);

        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);
        }

    private static void saveBitmap(Bitmap bitmap, File destFile) throws IOException
        {
        FileOutputStream out = new FileOutputStream(destFile);
        try
            {
            compressTo(bitmap, out);
            }
        finally
            {
            out.close();
            }
        }

    private static void compressTo(Bitmap bitmap, OutputStream out)
        {
        try
            {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            }
        catch (IOException e)
            {
            e.printStackTrace();
            }
        }

    public static void copyUriToFile(Context context, Uri uri, File dest) throws IOException
        {
        InputStream in = context.getContentResolver().openInputStream(uri);
        FileOutputStream out = new FileOutputStream(dest);
        copyStream(in, out);
        in.close();
        out.close();
        }

    /**
     * The result's longer side, width or height, is scaled to maxSize, so small images are
     * enlarged too.
     */
    public static Bitmap decodeRotated(String source, int maxSize)
        {
        int orientation = 0;
        try
            {
            ExifInterface exif = new ExifInterface(source);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; flipped and transposed orientations
            // fall to 0, and orientation also stays 0 if the EXIF read fails.
            switch (orientation)
                {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;
                }
            }
        catch (IOException e)
            {
            e.printStackTrace();
            }

        return decodeScaledRotated(source, orientation, maxSize);
        }

    public static Bitmap decodeScaledRotated(String source, int rotation, int maxSize)
        {
        Bitmap bitmap = decodeSampled(source, maxSize);
        if (bitmap == null)
            return null;
        Bitmap scaledBitmap = scaleAndRotate(bitmap, rotation, maxSize);
        // The copy is mutable, and the intermediate bitmap is recycled to free its pixels at once.
        Bitmap clone = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        scaledBitmap.recycle();
        return clone;
        }

    private static Bitmap decodeSampled(String source, int maxSize)
        {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels; for an
        // unreadable file the second decode returns null.
        BitmapFactory.decodeFile(source, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, maxSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(source, options);
        }

    private static int calculateInSampleSize(BitmapFactory.Options options, int maxSize)
        {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Doubling stops once half the longer side divided by the sample is within maxSize, so the
        // decoded image stays larger than maxSize and is then scaled down. For example, with width
        // 4000 and maxSize 1024, 2000/1 is over the limit and 2000/2 = 1000 is not, so the sample
        // is 2 and the decode is 2000 pixels wide.
        if (width > height)
            {
            if (width > maxSize)
                {
                final int halfWidth = width / 2;

                // Double inSampleSize until half the width divided by it no longer exceeds maxSize.
                while ((halfWidth) / inSampleSize > maxSize)
                    inSampleSize *= 2;
                }
            }
        else
            {
            if (height > maxSize)
                {
                final int halfHeight = height / 2;
                // Double inSampleSize until half the height divided by it no longer exceeds maxSize.
                while ((halfHeight) / inSampleSize > maxSize)
                    inSampleSize *= 2;
                }

            }

        return inSampleSize;
        }

    public static void copyStream(InputStream reader, OutputStream writer)
        {
        try
            {
            int read;
            byte[] bytes = new byte[4096];
            // The copy reads 4 KB chunks until read returns 0 or less, then closes both streams;
            // any failure is printed, not rethrown.
            while ((read = reader.read(bytes)) > 0)
                {
                writer.write(bytes, 0, read);
                }
            writer.close();
            reader.close();
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }



    }
