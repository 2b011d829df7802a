package fonts;

import java.io.File;

import emoji.LoaderHolder;
import emoji.MetadataLoader;

/** Finds the provider of an emoji font. */
public final class FontProviders {
    /** A holder whose loader reads the font at {@code source}, or null where there is none. */
    public static LoaderHolder find(final File source) {
        return source.isFile() ? new LoaderHolder(new MetadataLoader(source)) : null;
    }
}
