/*
 * Adapter over FileDownloadListener that gives every callback an empty body, so subclasses
 * override only the download events they need.
 */
package com.valnodex.headline.net;

import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class DownloadListener extends FileDownloadListener {

    @Override
    protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
    }

    @Override
    protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable throwable) {
    }

    @Override
    protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
    }

    /**
     * Progress reports are dropped unless a subclass overrides this; soFarBytes and totalBytes are
     * ints, as the library declares them.
     */
    @Override
    protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }
}
