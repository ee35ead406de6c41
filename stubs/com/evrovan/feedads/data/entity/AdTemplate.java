/*
 * Stand-in for the feed ad SDK's AdTemplate (com.evrovan.feedads.data.entity), whose SDK is not in the
 * sources: marks an int as an ad template id (the app asks for 102, several images, and 103, one big image).
 */
package com.evrovan.feedads.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdTemplate {
    @Retention(RetentionPolicy.SOURCE)
    public @interface TemplateId {
    }
}
