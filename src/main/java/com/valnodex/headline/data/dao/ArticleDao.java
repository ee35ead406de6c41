package com.valnodex.headline.data.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.valnodex.headline.data.Article;

import java.util.List;

@Dao
public interface ArticleDao {

    @Query("SELECT * FROM Article WHERE id = :id")
    Article findById(int id);

    /** Returns the number of rows changed. */
    @Update
    int update(Article article);

    /** Articles already stored keep their row, so a reload keeps their read flag and first-seen time. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<Article> articles);
}
