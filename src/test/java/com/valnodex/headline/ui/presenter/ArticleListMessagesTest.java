/*
 * Builds an ArticleListRequest field by field, the way ArticleListPresenter.requestArticles does,
 * and parses it back from its bytes to show every field survives serialization. Then it encodes an
 * ArticleSearchResponse and reads it back as the presenter's ArticlesCallback does: link presence,
 * the reset flag that overrides the load type, and the next page cursor.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleSearchResponse;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest.LoadType;

import java.util.List;

import org.junit.Test;

/**
 * The request ArticleListPresenter.requestArticles builds, and the reply as its ArticlesCallback
 * reads it.
 */
public class ArticleListMessagesTest {

    @Test
    public void requestParsesBackAndReplyReadsAsThePresenterReadsIt() throws Exception {
        ArticleCategory articleCategory = ArticleCategory.newBuilder().setId(7)
                .setType(ArticleCategory.ArticleCateType.video).build();
        ArticleListRequest.Builder builder = ArticleListRequest.newBuilder();
        builder.setLoadType(LoadType.refresh);
        builder.setCategoryId(articleCategory.getId());
        builder.setNextPage(40L);
        builder.setCategoryType(articleCategory.getType());

        // Parsing from toByteArray checks the wire form, not just the builder's in-memory values.
        ArticleListRequest request = ArticleListRequest.parseFrom(builder.build().toByteArray());
        assertEquals(LoadType.refresh, request.getLoadType());
        assertEquals(7, request.getCategoryId());
        assertEquals(40L, request.getNextPage());
        assertEquals(ArticleCategory.ArticleCateType.video, request.getCategoryType());

        byte[] bytes = ArticleSearchResponse.newBuilder()
                .addArticles(Article.newBuilder().setId(1).setTitle("plain"))
                .addArticles(Article.newBuilder().setId(2).setType(Article.ArticleType.ad).setLink(ByteString.EMPTY))
                .setReset(true).setNextPage(-1L)
                .build().toByteArray();
        ArticleSearchResponse response = ArticleSearchResponse.parseFrom(bytes);
        List<Article> articles = response.getArticlesList();
        assertEquals(2, articles.size());
        // an ad opens its link only when one is set, even an empty one
        assertFalse(articles.get(0).hasLink());
        assertTrue(articles.get(1).hasLink());
        // A reset reply overrides the request's refresh with init, whatever the request asked for.
        LoadType loadType = response.getReset() ? LoadType.init : request.getLoadType();
        // Converting to the enum number and back with forNumber gives the same constant.
        assertEquals(LoadType.init, LoadType.forNumber(loadType.getNumber()));
        // The long cursor −1, cast to int, stays −1.
        assertEquals(-1, (int) response.getNextPage());
    }
}
