// Replacement for Luban (image compressor), written for this app.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image compressor: scales each loaded image down so its long side is at most 1280 px and writes
 * it as a JPEG (quality 60) into the target directory, on a background thread. Images under the
 * ignoreBy size, or refused by the filter, are passed on unchanged. The listener hears onStart,
 * then onSuccess (once per image, in load order) or onError, on the main thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final Random RANDOM = new Random();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "luban");
            t.setDaemon(true);
            return t;
        }
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        // The context is not kept, so this stub has no default output folder; Luban uses the
        // context to fall back to its own cache directory when no target dir is set.
        return new Builder();
    }

    /**
     * Collects the images and settings of one compression run.
     */
    public static class Builder {

        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        /** Adds an image file to compress (may be called several times). */
        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Images of at most this many KB are passed on unchanged. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the run. */
        public void launch() {
            // An empty list gives only onStart and nothing else here, while Luban reports onError
            // for an empty load list.
            final List<String> todo = new ArrayList<>(paths);
            final OnCompressListener l = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    // onStart is posted once for the whole run, while Luban posts it once for each
                    // image before that image is compressed.
                    l.onStart();
                }
            });
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    for (String path : todo) {
                        try {
                            final File result = compressOne(path);
                            deliver(main, l, result, null);
                        } catch (Throwable e) {
                            deliver(main, l, null, e);
                        }
                    }
                }
            });
        }

        private File compressOne(String path) throws IOException {
            if (path == null || path.length() == 0) {
                throw new IOException("no image path");
            }
            File source = new File(path);
            // A filter must be set: a null one throws here and reaches onError, while Luban
            // without a filter decides by size alone.
            if (!predicate.apply(path)) {
                return source;
            }
            // A missing file fails here, while Luban with a positive ignoreBy size passes it on
            // unchanged.
            if (!source.isFile()) {
                throw new IOException("image not found: " + path);
            }
            if (source.length() <= ignoreByKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The result is brought to a long side of at most 1280 px, unlike Luban, whose sample
            // size comes from its own ratio rule and has no such fixed bound.
            while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + path);
            }
            bitmap = scaleAndRotate(bitmap, path);
            File out = new File(targetDir, System.currentTimeMillis() + "_"
                    + RANDOM.nextInt(100000) + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                    throw new IOException("cannot write " + out);
                }
            } finally {
                os.close();
                bitmap.recycle();
            }
            return out;
        }

        /** Brings the long side down to MAX_SIDE and turns the image upright (EXIF). */
        private Bitmap scaleAndRotate(Bitmap bitmap, String path) {
            Matrix matrix = new Matrix();
            boolean changed = false;
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longSide > MAX_SIDE) {
                float scale = MAX_SIDE / (float) longSide;
                matrix.postScale(scale, scale);
                changed = true;
            }
            int degrees = 0;
            try {
                int orientation = new ExifInterface(path).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            } catch (Throwable ignored) {
                // no EXIF data: keep the image as it is
            }
            if (degrees != 0) {
                matrix.postRotate(degrees);
                changed = true;
            }
            if (!changed) {
                return bitmap;
            }
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (result != bitmap) {
                bitmap.recycle();
            }
            return result;
        }

        private static void deliver(Handler main, final OnCompressListener l, final File file,
                                    final Throwable error) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        l.onError(error);
                    } else {
                        l.onSuccess(file);
                    }
                }
            });
        }
    }
}
