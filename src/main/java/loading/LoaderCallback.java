package loading;

/** Told the outcome of loading a font's metadata. */
public interface LoaderCallback {
    void onLoaded(byte[] data);

    void onFailed(Throwable throwable);
}
