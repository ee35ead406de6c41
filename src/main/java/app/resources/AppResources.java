/*
 * Exposes one integer resource ID constant, grouped under a nested class for strings.
 */
package app.resources;

public final class AppResources {

    public static final class Strings {
        /**
         * A compile-time constant, so callers inline this value; changing it requires recompiling
         * them.
         */
        public static final int app_name = 0x7f080073;
    }
}
