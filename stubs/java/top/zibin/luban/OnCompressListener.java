// Replacement for Luban (image compressor), written for this app.
package top.zibin.luban;

import java.io.File;

/**
 * Progress of a compression run; every method is called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
