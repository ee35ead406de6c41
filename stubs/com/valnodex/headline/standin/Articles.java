package com.valnodex.headline.standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.CommentProto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's servers (see StandInServer): channels and articles from its
 * data file, channel choices per user (or device), paged lists, detail, search with keyword
 * suggestions and hot keywords, comments and likes, favourites and browse history, interest tags,
 * hot cities and the reading reward of article/read. A channel's ad SDK rows (feedad) head its list.
 */
final class Articles {

    /**
     * Shared server context: data rows, settings, base URLs, route registration, users and
     * crediting.
     */
    private final StandInApi api;
    /**
     * Read once from the "pageSize" setting; one page size serves channel lists, search and the
     * user's own lists.
     */
    private final int pageSize;
    /**
     * Keeps data-file order; inChannel and search insert each match at the front, so their lists
     * start from the last data row.
     */
    private final Map<Integer, Article> articles = new LinkedHashMap<>();
    /**
     * Article id to the channel key in column 2 of its row; inChannel uses it for every channel
     * except recommend and a loc request with a city.
     */
    private final Map<Integer, String> channelOf = new HashMap<>();
    /**
     * Raw "feedad" rows; inChannel turns the rows whose column 1 is a channel's key into ad
     * entries at the head of that channel.
     */
    private final List<String[]> feedAds;
    private final List<ArticleCategory> channels = new ArrayList<>();
    /**
     * Keyed by the owner string followed by the channel type as text; the value is the ordered
     * list of keys the owner keeps visible.
     */
    private final Map<String, List<String>> savedChannels = new HashMap<>();
    /**
     * Keyword to the number of first-page searches for it; getSearchKeywords ranks hot words by
     * it.
     */
    private final Map<String, Integer> searchCounts = new HashMap<>();
    /**
     * Builders, so reply and like counts change in place without putting the comment back.
     */
    private final Map<Integer, CommentProto.Comment.Builder> comments = new HashMap<>();
    /**
     * Comment id to its writer's uid, so a reply can raise that writer's unread count.
     */
    private final Map<Integer, Integer> commentAuthors = new HashMap<>();
    /**
     * Comment id to its article id, so a reply counts on the parent's article whatever article id
     * the reply request names.
     */
    private final Map<Integer, Integer> commentArticle = new HashMap<>();
    /**
     * Last accepted preference request per owner; each submit replaces the previous one.
     */
    private final Map<String, ArticleProto.PreferenceRequest> interests = new HashMap<>();
    /**
     * Starts at 1, so no comment gets id 0, which comment() reads as "not a reply".
     */
    private int nextCommentId = 1;

    Articles(StandInApi api) {
        this.api = api;
        pageSize = api.data.setting("pageSize");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Each article row steps this back one hour before use, so the first row is an hour old,
        // the second two hours, and so on.
        long published = System.currentTimeMillis();
        for (String[] row : api.data.all("channel")) {
            // Channel columns: 1 id, 2 type enum name, 3 key, 4 name (used as both name and
            // title); valueOf throws on an unknown name, so a bad row stops construction.
            ArticleCategory.Builder channel = ArticleCategory.newBuilder().setId(Integer.parseInt(row[1]))
                    .setType(ArticleCategory.ArticleCateType.valueOf(row[2])).setKey(row[3]).setName(row[4]).setTitle(row[4]);
            // An optional sixth column adds a widget whose icon is named after the key and whose
            // route is api.route(row[5], false).
            if (row.length > 5) {
                channel.setWidget(ArticleCategory.ArticleCateWidget.newBuilder().setIconUrl(api.imageBase + "widget-" + row[3] + ".png")
                        .setShowNum(true).setRoute(api.route(row[5], false)));
            }
            channels.add(channel.build());
        }
        // Article columns: 1 id, 2 channel key, 3 type, 4 style, 5 image count, 6 author and
        // source, 7 city, 8 read duration, 9 share gold, 10 share type, 11 title, 12 content.
        for (String[] row : api.data.all("article")) {
            int id = Integer.parseInt(row[1]);
            published -= 3600 * 1000L;
            Article.Builder article = Article.newBuilder().setId(id).setType(Article.ArticleType.valueOf(row[3]))
                    .setStyle(Article.Style.valueOf(row[4])).setAuthor(row[6]).setSource(row[6]).setCity(row[7])
                    .setReadDuration(Integer.parseInt(row[8])).setShareGold(Integer.parseInt(row[9]))
                    .setShareType(Integer.parseInt(row[10])).setTitle(row[11]).setContent(row[12])
                    .setUrl(api.webBase + "article.html?id=" + id).setTime(format.format(new Date(published)))
                    .setCommentLabel("评论");
            // Column 5 gives the image count; id 12 with 2 images gets article-12-1.png and
            // article-12-2.png under imageBase, each added to both image lists.
            for (int i = 1; i <= Integer.parseInt(row[5]); i++) {
                String image = api.imageBase + "article-" + id + "-" + i + ".png";
                article.addImages(image).addImage(image);
            }
            // A repeated id replaces the earlier article in both maps; the LinkedHashMap keeps it
            // at the earlier position.
            articles.put(id, article.build());
            channelOf.put(id, row[2]);
        }
        feedAds = api.data.all("feedad");
        api.route("/article/getCates", this::getCates);
        api.route("/article/saveCates", this::saveCates);
        api.route("/article/getArticles", this::getArticles);
        // Detail is the stored article as is, or code -1 through article() for an unknown id.
        api.route("/article/getDetail", call -> call.reply(article(ArticleProto.GetDetailRequest.parseFrom(call.in()).getId())));
        api.route("/article/getHotCities", this::getHotCities);
        api.route("/article/getSearchKeywords", this::getSearchKeywords);
        api.route("/article/search", this::search);
        api.route("/article/comment", this::comment);
        api.route("/article/laudComment", this::laudComment);
        api.route("/article/operate", this::operate);
        api.route("/article/getMyArticles", this::getMyArticles);
        api.route("/article/getInterestTags", this::getInterestTags);
        api.route("/article/submitInterestTags", this::submitInterestTags);
        api.route("/article/read", this::read);
    }

    List<Article> all() {
        // A copy, so callers can change the list without touching the map.
        return new ArrayList<>(articles.values());
    }

    Article find(int id) {
        // Null for an unknown id, unlike article(), which refuses.
        return articles.get(id);
    }

    /** The article with its current comment count; code -1 when there is none. */
    Article article(int id) {
        Article article = articles.get(id);
        if (article == null) {
            throw Call.refuse(-1, "文章不存在");
        }
        return article;
    }

    private void update(Article article) {
        // The id is already a key, so the rebuilt article keeps its place in list order.
        articles.put(article.getId(), article);
    }

    private static <T> List<T> page(List<T> list, long from, int size) {
        // A from outside 0..size-1 gives an empty list; otherwise a subList view. With 25 items,
        // from 20 and size 10 it gives items 20 to 24.
        return from < 0 || from >= list.size() ? new ArrayList<T>() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private static long next(List<?> list, long from, int size) {
        // The next start, or -1 when this page reaches the end: 25 items, from 10, size 10 gives
        // 20; from 20 gives -1. A list ending exactly on a page boundary also gives -1, so no
        // empty page is asked for.
        return from >= 0 && from + size < list.size() ? from + size : -1;
    }

    // ---- channels and lists

    private void getCates(Call call) throws InvalidProtocolBufferException {
        ArticleProto.GetCategoriesRequest request = ArticleProto.GetCategoriesRequest.parseFrom(call.in());
        // Null when this owner never saved a choice for this type; then every channel of the type
        // is visible in data order and none is hidden.
        List<String> saved = savedChannels.get(api.owner(call) + request.getCateType());
        List<ArticleCategory> visible = new ArrayList<>();
        List<ArticleCategory> hidden = new ArrayList<>();
        for (ArticleCategory channel : channels) {
            if (channel.getType() == request.getCateType()) {
                (saved == null || saved.contains(channel.getKey()) ? visible : hidden).add(channel.toBuilder().setHidden(saved != null && !saved.contains(channel.getKey())).build());
            }
        }
        if (saved != null) {
            // Visible channels follow their order in the saved list: saved [b, a] puts b before a.
            Collections.sort(visible, (a, b) -> saved.indexOf(a.getKey()) - saved.indexOf(b.getKey()));
        }
        // Hidden channels follow the visible ones, in data order.
        visible.addAll(hidden);
        call.reply(ArticleCategory.ArticleCategoryResponse.newBuilder().addAllCategories(visible).build());
    }

    private void saveCates(Call call) throws InvalidProtocolBufferException {
        ArticleProto.SaveCatesRequest request = ArticleProto.SaveCatesRequest.parseFrom(call.in());
        List<String> keys = new ArrayList<>();
        for (String key : request.getTagsList()) {
            boolean known = false;
            for (ArticleCategory channel : channels) {
                // A key counts only if a channel of the requested type has it; the first unknown
                // key refuses with -1 and nothing is saved.
                known |= channel.getKey().equals(key) && channel.getType() == request.getCateType();
            }
            if (!known) {
                throw Call.refuse(-1, "没有这个频道: " + key);
            }
            keys.add(key);
        }
        // Duplicates are kept as sent; an empty list saves an empty choice, after which getCates
        // marks every channel of the type hidden.
        savedChannels.put(api.owner(call) + request.getCateType(), keys);
    }

    /** "recommend" holds every normal article, "loc" the articles of the asked city. */
    private List<Article> inChannel(ArticleCategory channel, String city) {
        List<Article> list = new ArrayList<>();
        for (Article article : articles.values()) {
            // Three cases: recommend takes every normal-type article; loc with a non-empty city
            // takes that city's articles; any other channel, including loc with an empty city,
            // takes articles whose data row names its key.
            boolean in = "recommend".equals(channel.getKey()) ? article.getType() == Article.ArticleType.normal
                    : "loc".equals(channel.getKey()) && !city.isEmpty() ? city.equals(article.getCity())
                    : channel.getKey().equals(channelOf.get(article.getId()));
            if (in) {
                list.add(0, article);
            }
        }
        // Ads are walked from last to first and each is put at the front, so they head the list in
        // data order: rows A then B end up as A, B, then articles.
        for (int i = feedAds.size() - 1; i >= 0; i--) {
            String[] row = feedAds.get(i);
            // Feed ad columns: 1 channel key, 2 type, 3 style, 4 pid, 5 ad token, and optionally 6
            // url, 7 width, 8 height.
            if (row[1].equals(channel.getKey())) {
                Article.Builder ad = Article.newBuilder().setType(Article.ArticleType.valueOf(row[2]))
                        .setStyle(Article.Style.valueOf(row[3])).setPid(row[4]).setAdToken(row[5]);
                if (row.length > 6) {
                    ad.setUrl(row[6]).setWidth(Integer.parseInt(row[7])).setHeight(Integer.parseInt(row[8]));
                }
                list.add(0, ad.build());
            }
        }
        return list;
    }

    private void getArticles(Call call) throws InvalidProtocolBufferException {
        ArticleProto.ArticleListRequest request = ArticleProto.ArticleListRequest.parseFrom(call.in());
        ArticleCategory channel = null;
        // The last channel with the requested id wins; no match refuses with -1.
        for (ArticleCategory c : channels) {
            channel = c.getId() == request.getCategoryId() ? c : channel;
        }
        if (channel == null) {
            throw Call.refuse(-1, "没有这个频道");
        }
        List<Article> list = inChannel(channel, request.getCity());
        // Only the normal load type pages on from nextPage; any other, such as init, starts at
        // page 0.
        long pageNumber = request.getLoadType() == ArticleProto.ArticleListRequest.LoadType.normal ? request.getNextPage() : 0;
        // Page 2 with a page size of 10 starts at item 20.
        long from = pageNumber * pageSize;
        // nextPage is the page after this one while items remain past it, else -1; reset is set
        // only for init.
        call.reply(Article.ArticleSearchResponse.newBuilder().addAllArticles(page(list, from, pageSize))
                .setReset(request.getLoadType() == ArticleProto.ArticleListRequest.LoadType.init)
                .setNextPage(next(list, from, pageSize) < 0 ? -1 : pageNumber + 1).build());
    }

    private void getHotCities(Call call) {
        AppProto.CityList.Builder cities = AppProto.CityList.newBuilder();
        for (String[] row : api.data.all("city")) {
            // Only city rows with "1" in column 3 count as hot; column 1 is the code and column 2
            // the name.
            if ("1".equals(row[3])) {
                cities.addCities(AppProto.City.newBuilder().setCode(Integer.parseInt(row[1])).setName(row[2]));
            }
        }
        call.reply(cities.build());
    }

    // ---- search

    private void getSearchKeywords(Call call) throws InvalidProtocolBufferException {
        ArticleProto.SearchKeywordsRequest request = ArticleProto.SearchKeywordsRequest.parseFrom(call.in());
        Set<String> words = new LinkedHashSet<>();
        String typed = request.getKeyword().trim();
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(searchCounts.entrySet());
        // Most searched first; words with equal counts keep the HashMap's iteration order.
        Collections.sort(searched, (a, b) -> b.getValue() - a.getValue());
        List<String> hot = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : searched) {
            hot.add(entry.getKey());
        }
        // Data keywords follow the searched ones; the LinkedHashSet keeps a word that appears
        // twice at its first position.
        for (String[] row : api.data.all("keyword")) {
            hot.add(row[1]);
        }
        if (typed.isEmpty()) {
            words.addAll(hot);
        } else {
            // With typed text, hot words containing it come first, then titles containing it.
            for (String word : hot) {
                if (word.contains(typed)) {
                    words.add(word);
                }
            }
            for (Article article : articles.values()) {
                if (article.getTitle().contains(typed)) {
                    words.add(article.getTitle());
                }
            }
        }
        ArticleProto.SearchKeyword.SearchKeywordsResponse.Builder response = ArticleProto.SearchKeyword.SearchKeywordsResponse.newBuilder();
        for (String word : words) {
            // At most the first 8 words are returned.
            if (response.getKeywordsCount() < 8) {
                response.addKeywords(ArticleProto.SearchKeyword.newBuilder().setKeyword(word));
            }
        }
        call.reply(response.build());
    }

    private void search(Call call) throws InvalidProtocolBufferException {
        ArticleProto.ArticleSearchRequest request = ArticleProto.ArticleSearchRequest.parseFrom(call.in());
        String keyword = request.getKeyword().trim();
        if (keyword.isEmpty()) {
            throw Call.refuse(-1, "请输入关键词");
        }
        // Only a first-page search (offset 0) is counted, so paging does not count it again; it is
        // counted even when nothing matches.
        if (request.getOffset() == 0) {
            Integer count = searchCounts.get(keyword);
            searchCounts.put(keyword, count == null ? 1 : count + 1);
        }
        List<Article> found = new ArrayList<>();
        for (Article article : articles.values()) {
            // Case-sensitive substring match in title, content or author; inserting at the front
            // reverses data order.
            if (article.getTitle().contains(keyword) || article.getContent().contains(keyword) || article.getAuthor().contains(keyword)) {
                found.add(0, article);
            }
        }
        // The offset is used directly as an item index; nextOffset is -1 when no items remain, and
        // count is the total number of matches.
        call.reply(Article.ArticleSearchResponse.newBuilder().addAllArticles(page(found, request.getOffset(), pageSize))
                .setNextOffset(next(found, request.getOffset(), pageSize)).setCount(found.size()).build());
    }

    // ---- comments and likes

    private void comment(Call call) throws InvalidProtocolBufferException {
        // Login runs before the body is parsed.
        StandInApi.User user = api.login(call);
        CommentProto.CommentRequest request = CommentProto.CommentRequest.parseFrom(call.in());
        String content = request.getContent().trim();
        // Length is taken after trimming and in UTF-16 chars.
        if (content.isEmpty() || content.length() > 500) {
            throw Call.refuse(-1, "评论需为 1 到 500 个字");
        }
        int articleId = request.getArticleId();
        // A reply raises the parent's reply count, gives the parent's writer an unread reply
        // unless that writer is the replier, and takes the parent's article in place of the
        // requested one.
        if (request.getReplyId() != 0) {
            CommentProto.Comment.Builder parent = comments.get(request.getReplyId());
            if (parent == null) {
                throw Call.refuse(-1, "评论不存在");
            }
            parent.setReplyCount(parent.getReplyCount() + 1);
            StandInApi.User author = api.userById(commentAuthors.get(parent.getId()));
            // Identity comparison of the two User objects.
            if (author != null && author != user) {
                author.unreadReplies++;
            }
            articleId = commentArticle.get(parent.getId());
        }
        Article article = article(articleId);
        // The article's comment count rises before the comment itself is stored.
        update(article.toBuilder().setCommentCount(article.getCommentCount() + 1).build());
        CommentProto.Comment.Builder comment = CommentProto.Comment.newBuilder().setId(nextCommentId++)
                .setContent(content).setPublishTime(call.now);
        comments.put(comment.getId(), comment);
        commentAuthors.put(comment.getId(), user.uid);
        commentArticle.put(comment.getId(), articleId);
        call.reply(comment.build());
    }

    private void laudComment(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        CommentProto.LaudCommentRequest request = CommentProto.LaudCommentRequest.parseFrom(call.in());
        CommentProto.Comment.Builder comment = comments.get(request.getCommentId());
        if (comment == null) {
            throw Call.refuse(-1, "评论不存在");
        }
        // Only a change of state counts: liking an unliked comment adds 1 and records it in
        // user.lauds, unliking a liked one subtracts 1, and asking for the current state refuses
        // with -1.
        if (request.getLaud() != user.lauds.contains(comment.getId())) {
            comment.setLaudCount(comment.getLaudCount() + (request.getLaud() ? 1 : -1));
            if (request.getLaud()) {
                user.lauds.add(comment.getId());
            } else {
                user.lauds.remove(comment.getId());
            }
        } else {
            throw Call.refuse(-1, request.getLaud() ? "已经赞过了" : "还没有赞过");
        }
        // Success is reported by message only; no reply body is set.
        call.message = request.getLaud() ? "点赞成功" : "已取消点赞";
    }

    // ---- favourites and browse history

    private void operate(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        ArticleProto.OperateRequest request = ArticleProto.OperateRequest.parseFrom(call.in());
        // Boxed, so remove(id) removes the element equal to the id; on a List an int argument
        // would choose remove by index.
        Integer id = request.getArticleId();
        switch (request.getOperateType()) {
            case collect:
                // Collecting checks that the article exists, then moves it to the front without
                // duplicating it.
                article(id);
                user.favourites.remove(id);
                user.favourites.addFirst(id);
                break;
            case cancelCollect:
                // Removing a favourite needs no existing article; an absent id is ignored.
                user.favourites.remove(id);
                break;
            case browse:
                article(id);
                user.history.remove(id);
                user.history.addFirst(id);
                // History keeps only the 100 most recent entries, dropping from the oldest end.
                while (user.history.size() > 100) {
                    user.history.removeLast();
                }
                break;
            case deleteAllBrowse:
                user.history.clear();
                break;
            default:
                throw Call.refuse(-1, "unknown operation");
        }
    }

    private void getMyArticles(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        ArticleProto.GetArticlesRequest request = ArticleProto.GetArticlesRequest.parseFrom(call.in());
        List<Article> list = new ArrayList<>();
        // browse reads history; every other type reads favourites.
        for (Integer id : request.getType() == ArticleProto.GetArticlesRequest.GetType.browse ? user.history : user.favourites) {
            Article article = articles.get(id);
            // Only collect filters, keeping articles whose type equals pageFilter.
            if (request.getType() != ArticleProto.GetArticlesRequest.GetType.collect || article.getType() == request.getPageFilter()) {
                list.add(article);
            }
        }
        Article.ArticleSearchResponse.Builder response = Article.ArticleSearchResponse.newBuilder().setCount(list.size());
        // onlyCollectId returns the whole list unpaged; other types page from the cursor, with
        // cursor and nextCursor both set to the next start (25 items, cursor 10 gives items 10 to
        // 19 and 20).
        if (request.getType() == ArticleProto.GetArticlesRequest.GetType.onlyCollectId) {
            response.addAllArticles(list);
        } else {
            long next = next(list, request.getCursor(), pageSize);
            response.addAllArticles(page(list, request.getCursor(), pageSize)).setCursor(next).setNextCursor(next);
        }
        call.reply(response.build());
    }

    // ---- interests

    private void getInterestTags(Call call) {
        Map<String, ArticleProto.Interest.InterestGroup.Builder> groups = new LinkedHashMap<>();
        for (String[] row : api.data.all("interest")) {
            // Groups by the title in column 1 in order of first appearance; column 2 is the
            // interest id and column 3 its name.
            if (!groups.containsKey(row[1])) {
                groups.put(row[1], ArticleProto.Interest.InterestGroup.newBuilder().setTitle(row[1]));
            }
            groups.get(row[1]).addInterests(ArticleProto.Interest.newBuilder().setId(Integer.parseInt(row[2])).setName(row[3]));
        }
        ArticleProto.Interest.InterestList.Builder list = ArticleProto.Interest.InterestList.newBuilder();
        for (ArticleProto.Interest.InterestGroup.Builder group : groups.values()) {
            list.addGroups(group);
        }
        call.reply(list.build());
    }

    private void submitInterestTags(Call call) throws InvalidProtocolBufferException {
        ArticleProto.PreferenceRequest request = ArticleProto.PreferenceRequest.parseFrom(call.in());
        // Sex must be 0, 1 or 2, and every interest id must appear in column 2 of some interest
        // row; the first failure refuses with -1 and nothing is stored.
        if (request.getSex() < 0 || request.getSex() > 2) {
            throw Call.refuse(-1, "性别不正确");
        }
        for (int id : request.getInterestIdList()) {
            boolean known = false;
            for (String[] row : api.data.all("interest")) {
                known |= Integer.parseInt(row[2]) == id;
            }
            if (!known) {
                throw Call.refuse(-1, "没有这个兴趣: " + id);
            }
        }
        interests.put(api.owner(call), request);
    }

    // ---- reading reward

    /**
     * A logged-in reader earns gold once per article after reading it for its read duration
     * (report time minus page finish time); past the daily limit a read earns 1 exp instead.
     * Codes: -10 not logged in, -1 read too short (the app reports again later). The reply data is
     * always an Article2; read_count and limit both carry the rewarded reads of the day.
     */
    private void read(Call call) throws InvalidProtocolBufferException {
        // The token is checked before login, so a guest gets -10 with this message.
        if (call.request.getToken().isEmpty()) {
            throw Call.refuse(-10, "登录后阅读可得金币");
        }
        StandInApi.User user = api.login(call);
        ArticleProto.ArticleBuilderHolder report = ArticleProto.ArticleBuilderHolder.parseFrom(call.in());
        Article article = article(report.getArticleId());
        // The read count rises on every report, including short and already-rewarded ones.
        update(article.toBuilder().setReadCount(article.getReadCount() + 1).build());
        // The first report on a new day resets the day's rewarded reads.
        if (user.readDay != StandInApi.day(call.now)) {
            user.readDay = StandInApi.day(call.now);
            user.readsToday = 0;
        }
        ArticleProto.Article2.Builder reward = ArticleProto.Article2.newBuilder().setRewardType(ArticleProto.Article2.RewardType.GOLD);
        // An article already rewarded earns nothing more; the reply carries only the day's count.
        if (!user.rewardedReads.contains(article.getId())) {
            // With a read duration of 30, page finish 1000 and report 1020, 20 is below 30 and
            // gives -1; a report at 1035 earns the reward. A finish time of 0 or less never
            // qualifies.
            if (report.getPageFinishTime() <= 0 || report.getReportTime() - report.getPageFinishTime() < article.getReadDuration()) {
                call.code = -1;
                call.message = "阅读时间不足";
            } else {
                // Marked rewarded before gold or exp is chosen, so an article read past the limit
                // cannot earn gold later.
                user.rewardedReads.add(article.getId());
                // With a limit of 5, the first five rewarded reads of the day earn gold and the
                // sixth earns exp.
                if (user.readsToday < api.data.setting("readRewardLimit")) {
                    int gold = api.data.setting("readRewardGold");
                    api.credit(user, true, "阅读文章", gold, call.now);
                    reward.setGold(gold).setCoinReward(gold);
                } else {
                    user.info.setExp(user.info.getExp() + 1);
                    reward.setExpReward(1);
                }
                // Exp reads count toward the day's total too.
                user.readsToday++;
            }
        }
        // The reply is sent even when code is -1.
        call.reply(reward.setReadCount(user.readsToday).setLimit(user.readsToday).build());
    }
}
