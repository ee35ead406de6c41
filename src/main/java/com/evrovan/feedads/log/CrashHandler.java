/*
 * Process-wide uncaught-exception handler that records crashes whose stack trace passes through
 * com.evrovan.feedads. init installs this singleton and keeps the handler it replaces. On a crash
 * the stack text is checked first. Unrelated crashes go straight to the previous handler. Matching
 * ones are turned into a LogEntity and given to LogCache with persist-on-failure set. After that
 * they are passed on to the previous handler, or the process is killed if there was none.
 */
package com.evrovan.feedads.log;

import android.content.Context;
import android.os.Process;

import com.evrovan.feedads.data.entity.LogEntity;
import com.evrovan.feedads.util.DeviceUtils;
import com.evrovan.feedads.util.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private static CrashHandler instance = new CrashHandler();
    /**
     * Set by init; null when no handler was installed before this one.
     */
    Thread.UncaughtExceptionHandler defaultHandler;
    
    private Context context;
    
    private CrashHandler() {}
    
    public static CrashHandler getInstance() {
        return instance;
    }
    
    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context is kept so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String stack = stackTraceOf(ex);
            if (!isAppCrash(stack)) {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
                // For an unrelated crash with no previous handler, the method returns here without
                // killing the process.
                return;
            }
            
            LogEntity entity = buildLogEntity(stack, ex);
            LogCache.getInstance().save(entity, true);
        } catch (Exception e) {
            LogUtil.log(e);
        }
        
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    
    // Only crashes whose stack passes through this SDK are reported.
    private boolean isAppCrash(String stackTrace) {
        if (stackTrace == null) {
            return false;
        }
        
        // "X: m\n\tat com.evrovan.feedads.A.b(A.java:3)" splits into "X: m" and "at
        // com.evrovan.feedads.A.b(A.java:3)", which matches.
        String[] lines = stackTrace.split("\n\t");
        for (String line : lines) {
            if (line.startsWith("at com.evrovan.feedads")) {
                return true;
            }
        }
        return false;
    }
    
    private LogEntity buildLogEntity(String stackTrace, Throwable ex) {
        LogEntity entity = new LogEntity();
        entity.ip = DeviceUtils.getIp(context);
        entity.network = "" + DeviceUtils.getNetworkType(context);
        entity.location = DeviceUtils.getLocation(context);
        entity.time = "" + System.currentTimeMillis();
        // "java.lang.IllegalStateException: boom" gives "java.lang.IllegalStateException". With no
        // message, the whole toString is kept.
        entity.type = ex.toString().split(":")[0];
        entity.code = LogEntity.ExceptionType.CrashException;
        entity.stack = stackTrace;
        return entity;
    }
}
