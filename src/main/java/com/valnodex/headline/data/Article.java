package com.valnodex.headline.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * What the app remembers of an article it has listed: whether it was read, and when it was first
 * seen (seconds since the epoch).
 */
@Entity
public class Article {

    @PrimaryKey
    private int id;

    private boolean read;

    private long timestamp;

    public Article(int id) {
        this.id = id;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
