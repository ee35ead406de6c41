package com.valnodex.headline.push;

/**
 * Push registration of this device. The account is the logged-in user's id as a string.
 */
public interface PushManager {

    /**
     * Registers the device, under the account when it is not null.
     */
    void register(String account);

    void unregister();

    void bind(String account);

    void unbind(String account);
}
