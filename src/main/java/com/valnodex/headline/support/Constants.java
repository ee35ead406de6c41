package com.valnodex.headline.support;

/**
 * Fixed values shared by the app and its servers.
 */
public final class Constants {

    /**
     * Font scales for the four text sizes of the settings page: small, normal, middle, big.
     */
    public static final float[] scales = {0.875f, 1.0f, 1.125f, 1.25f};

    private Constants() {
    }

    public static final class ApiUrls {

        /**
         * Key of the xor applied to every request and response body (see CryptoUtils). The
         * servers use the same key.
         */
        public static final byte[] xorKeys = {
                0x48, 0x65, 0x61, 0x64, 0x6c, 0x69, 0x6e, 0x65,
                0x2d, 0x76, 0x33, 0x2e, 0x30, 0x2f, 0x6b, 0x21
        };

        private ApiUrls() {
        }
    }
}
