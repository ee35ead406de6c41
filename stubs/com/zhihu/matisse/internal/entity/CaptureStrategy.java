/*
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity), which no registry here serves:
 * where a camera photo goes (the shared pictures folder or the app's own) and the FileProvider authority
 * that hands it to the camera.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
