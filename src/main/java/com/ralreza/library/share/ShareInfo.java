package com.ralreza.library.share;

/**
 * One share: the web page given to the target app, and the ids reported once the user is back
 * (the title and content variants and the platform as their proto numbers).
 */
public class ShareInfo {

    private final int id;
    private final String url;
    private final String title;
    private final String content;
    private final int titleType;
    private final int contentType;
    private final int platform;

    public ShareInfo(int id, String url, String title, String content,
                     int titleType, int contentType, int platform) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.content = content;
        this.titleType = titleType;
        this.contentType = contentType;
        this.platform = platform;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTitleType() {
        return titleType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getPlatform() {
        return platform;
    }
}
