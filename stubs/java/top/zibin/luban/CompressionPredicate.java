// Replacement for Luban (image compressor), written for this app.
package top.zibin.luban;

/**
 * Decides whether an image is compressed (true) or passed on unchanged (false).
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
