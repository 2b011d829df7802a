/*
 * Holds the MetadataLoader that FontProviders.find builds for an existing font file.
 */
package emoji;

public final class LoaderHolder {
    public final MetadataLoader loader;

    public LoaderHolder(final MetadataLoader loader) {
        this.loader = loader;
    }
}
