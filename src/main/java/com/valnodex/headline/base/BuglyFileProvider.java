/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.valnodex.headline.base;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
