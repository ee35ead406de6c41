/*
 * Defines three int mode values for the city picker and a marker annotation with no members, kept
 * only in source.
 */
package com.valnodex.headline.ui.citypicker.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CityPickerConstants {

    public static final int MODE_FIRST = 123;

    public static final int MODE_SECOND = 132;

    public static final int MODE_THIRD = 321;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CityPickerTag {
    }

}
