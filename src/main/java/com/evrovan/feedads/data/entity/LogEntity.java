package com.evrovan.feedads.data.entity;

import java.io.Serializable;

/**
 * One log record as sent to the collector (every field is a form field of the same name).
 */
public class LogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class ExceptionType {
        public static final String CrashException = "CrashException";
    }

    public String pid;
    public String mid;
    public String sdkVersion;
    public String imei;
    public String androidId;
    public String androidSDKInt;
    public String androidSDKRelease;
    public String mac;
    public String packageName;
    public String versionName;
    public String versionCode;
    public String manufacturer;
    public String model;
    public String ip;
    public String network;
    public String location;
    public String time;
    public String type;
    public String code;
    public String stack;
}
