/*
 * IOException marking low storage, which ExceptionHandler toasts separately.
 */
package com.valnodex.headline.error;

import java.io.IOException;

public class StorageException extends IOException {
}
