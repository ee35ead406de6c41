/*
 * Room database for the Article table alone, at schema version 1 with no exported schema.
 * articleDao gives access to it.
 */
package com.valnodex.headline.data.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.valnodex.headline.data.Article;

@Database(entities = {Article.class}, version = 1, exportSchema = false)
public abstract class HLDatabase extends RoomDatabase {

    public abstract ArticleDao articleDao();
}
