package com.dq.haoxuesheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Camera, gallery and crop through the system apps.
 */
public class PhotoUtils {

    /**
     * Opens the gallery; the result's data is the picked image's uri.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera, which writes the photo to {@code output}.
     */
    public static void takePicture(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to output, and the result
        // intent may carry no data, so read the photo from output.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // These flags let the camera app write to a content uri it would otherwise have no access
        // to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the plain file path of a picked image
     */
    public static String getPath(Context context, Uri uri) {
        return PhotoFromPhotoAlbum.getRealPathFromUri(context, uri);
    }

    /**
     * Opens the system crop screen on {@code src}, writing the result to {@code dest}.
     */
    public static void cropImageUri(Activity activity, Uri src, Uri dest, int aspectX, int aspectY,
                                    int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY fix the crop frame's ratio, and outputX and outputY the pixel size
        // of the written image. For example, 1, 1, 480, 480 gives a 480x480 square.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        // The cropped image goes to dest rather than into the result intent as a bitmap, which
        // keeps large images out of the intent extras.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the decoded image, or null when it cannot be read
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // Declared outside the try so that finally can close it on every path.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null, and decodeStream returns null for data that is not
            // an image.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure, such as a missing uri or no read permission, ends as null, as the
            // method promises.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // closing failed
                }
            }
        }
    }
}
