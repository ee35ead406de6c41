package com.valnodex.headline.net;

import com.liulishuo.filedownloader.l;

public abstract class DownloadListener extends l {

    @Override
    protected void a(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void c(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void c(com.liulishuo.filedownloader.a_2 task) {
    }

    @Override
    protected void a(com.liulishuo.filedownloader.a_2 task, Throwable throwable) {
    }

    @Override
    protected void d(com.liulishuo.filedownloader.a_2 task) {
    }

    @Override
    protected void b(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
    }
}
