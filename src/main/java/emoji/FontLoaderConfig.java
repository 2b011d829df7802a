/*
 * Carries the emoji font file; the constructor does not check that it exists.
 */
package emoji;

import java.io.File;

public final class FontLoaderConfig {
    public final File source;

    public FontLoaderConfig(final File source) {
        this.source = source;
    }
}
