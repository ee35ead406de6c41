/*
 * Persists app state in a PrefsStore under fixed keys: protobuf messages such as configs, the
 * login user, dynamic data, an article, statistics and url versions are stored as bytes and parsed
 * back on read, alongside plain values like the auth token, search history and collection ids.
 * Each method tolerates a null store, with savers returning false or doing nothing and getters
 * returning null. A stored message that fails to parse is logged or printed, and its getter
 * returns null.
 */
package com.valnodex.headline.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.Logger;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.Global;
import com.valnodex.headline.data.proto.MineProto;
import com.valnodex.headline.data.proto.Statistics;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppDataCache {

  private final String tag = AppDataCache.class.getSimpleName();

  /**
   * The value type written under each key must match the cast its getter applies on read.
   */
  private final String globalConfigKey = "key_global_config";
  private final String mineConfigKey = "key_mine_config";
  private final String loginUserKey = "key_login_user";
  private final String loginUserMetaKey = "key_login_user_meta_data";
  private final String authTokenKey = "key_auth_token";
  private final String searchCacheKey = "key_search_cache";
  private final String collectionIdKeyPrefix = "key_collection_id_";
  private final String dynamicDataKey = "key_dynamic_data";
  private static final String statisticsKey = "StatisticsActions";
  private final String viewUrlVersionKey = "key_view_url_ver";

  private final PrefsStore store;

  public AppDataCache(PrefsStore store) {
    this.store = store;
  }

  public boolean saveGlobalConfig(AppProto.AppConfig config) {
    if (store != null && config != null) {
      // Config messages are written as ByteString, unlike the byte arrays used elsewhere, which is
      // why getGlobalConfig and getMineConfig cast to ByteString; another type under these keys
      // would fail that cast.
      return store.put(globalConfigKey, config.toByteString());
    }
    return false;
  }

  public AppProto.AppConfig getGlobalConfig() {
    if (store != null) {
      ByteString bytes = (ByteString) store.get(globalConfigKey);
      if (bytes != null) {
        try {
          return AppProto.AppConfig.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
          Logger.error(tag, "getGlobalConfig", e);
        }
      }
    }
    return null;
  }

  public boolean saveMineConfig(MineProto.MinePage mineConfig) {
    if (store != null && mineConfig != null) {
      return store.put(mineConfigKey, mineConfig.toByteString());
    }
    return false;
  }

  public MineProto.MinePage getMineConfig() {
    if (store != null) {
      ByteString bytes = (ByteString) store.get(mineConfigKey);
      if (bytes != null) {
        try {
          return MineProto.MinePage.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
          Logger.error(tag, "getMinelConfig", e);
        }
      }
    }
    return null;
  }

  public boolean saveLoginUser(UserProto.UserInfo userInfo) {
    if (store != null && userInfo != null) {
      // Stored as a byte array, matching the byte[] cast in getLoginUser.
      return store.put(loginUserKey, userInfo.toByteArray());
    }
    return false;
  }

  public UserProto.UserInfo getLoginUser() {
    if (store != null) {
      byte[] bytes = (byte[]) store.get(loginUserKey);
      if (bytes != null) {
        try {
          return UserProto.UserInfo.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
          Logger.error(tag, "getLoginUser", e);
        }
      }
    }
    return null;
  }

  public boolean saveLoginMetaData(byte[] data) {
    if(store != null && data != null){
      return store.put(loginUserMetaKey,data);
    }
    return false;
  }

  public byte[] getLoginMetaData(){
    return store != null ? (byte[]) store.get(loginUserMetaKey) : null;
  }

  // Clears the stored login user, auth token and metadata; true if user and token were cleared
  public boolean logout(){
    if(store != null){
      // Writes null instead of removing the keys; the metadata write's result is left out of the
      // returned value.
      boolean ok1 = store.put(loginUserKey,null);
      boolean ok2 = store.put(authTokenKey,null);
      store.put(loginUserMetaKey,null);
      return ok1 && ok2;
    }
    return false;
  }

  public boolean saveAuthToken(String token) {
    if (store != null) {
      return store.put(authTokenKey, token);
    }
    return false;
  }

  public String getAuthToken() {
    return store != null ? (String) store.get(authTokenKey) : null;
  }

  public boolean saveSearchCache(@NonNull List<String> list) {
    // Stores a fresh ArrayList copy of the list; a null list would throw in the copy constructor.
    return store != null && store.put(searchCacheKey, new ArrayList<>(list));
  }

  public List<String> getSearchCache() {
    return store != null ? (List<String>) store.get(searchCacheKey) : null;
  }

  public boolean saveCollectionIds(int type,Set<Integer> ids){
    if(ids == null || store == null){
      return false;
    }

    // Each type has its own key, so type 3 uses key_collection_id_3. The set is stored as a list
    // and rebuilt into a HashSet on read, so order is not kept.
    return store.put(collectionIdKeyPrefix + type,new ArrayList<>(ids));
  }

  public Set<Integer> getCollectionIds(int type){
    if(store != null){
      List<Integer> list = (List<Integer>) store.get(collectionIdKeyPrefix + type);
      if(list != null) {
        return new HashSet<>(list);
      }
    }
    return null;
  }

  public boolean saveDynamicData(AppProto.MessageInfo data){
    if(store != null && data != null){
      return store.put(dynamicDataKey, data.toByteArray());
    }
    return false;
  }

  public AppProto.MessageInfo getDynamicData(){
    if(store != null){
      byte[] bytes = (byte[]) store.get(dynamicDataKey);
      if(bytes != null){
        try {
          return AppProto.MessageInfo.parseFrom(bytes);
        }catch (InvalidProtocolBufferException e){
          e.printStackTrace();;
        }
      }
    }
    return null;
  }

  public boolean saveArticle(ArticleProto.Article article){
    if(store != null && article != null){
      return store.put("article", article.toByteArray());
    }
    return false;
  }

  public ArticleProto.Article getArticle(){
    if(store != null){
      byte[] bytes = (byte[]) store.get("article");
      if(bytes != null){
        try {
          return ArticleProto.Article.parseFrom(bytes);
        }catch (InvalidProtocolBufferException e){
          e.printStackTrace();;
        }
      }
    }
    return null;
  }

  /**
   * Loads the whole stored list, appends one action and rewrites everything, so each call costs
   * the full list size.
   */
  public void addStatisticsAction(Statistics.StatisticsAction action){
    List<Statistics.StatisticsAction> list = new ArrayList<>();
    Statistics.ActionList actionList = getStatisticsActions();
    if(actionList != null) {
      list.addAll(actionList.getActionsList());
    }
    list.add(action);
    saveStatisticsActions(list);
  }

  public void saveStatisticsActions(List<Statistics.StatisticsAction> actions){
    if(store != null && actions != null){
      Statistics.ActionList actionList = Statistics.ActionList.newBuilder().addAllActions
          (actions).build();
      store.put(statisticsKey,actionList.toByteArray());
    }
  }

  public Statistics.ActionList getStatisticsActions(){
    if(store != null){
      byte[] bytes = (byte[]) store.get(statisticsKey);
      if(bytes != null){
        try {
          return Statistics.ActionList.parseFrom(bytes);
        }catch (InvalidProtocolBufferException e){
          e.printStackTrace();;
        }
      }
    }
    return null;
  }

  public void clearStatisticsActions(){
    // Stores an empty list instead of clearing the key, so getStatisticsActions afterwards returns
    // an empty ActionList, not null.
    saveStatisticsActions(new ArrayList<Statistics.StatisticsAction>());
  }

  public void saveViewUrlVersions(byte[] bytes){
    if(store !=null){
      store.put(viewUrlVersionKey, bytes);
    }
  }

  public byte[] getViewUrlVersions(){
    return store != null ? (byte[]) store.get(viewUrlVersionKey) : null;
  }

  // Returns the stored version for the url, creating a timestamp-based one if missing
  public String resolveViewUrl(String viewUrl){
    // Stays null and is returned as null when there is no store.
    String version = null;
    if(store != null){
      Global.ViewUrl.ViewUrlVersion viewUrlVersion = null;
      byte[] bytes = (byte[]) store.get(viewUrlVersionKey);
      if(bytes != null){
        try {
          viewUrlVersion = Global.ViewUrl.ViewUrlVersion.parseFrom(bytes);
          if(viewUrlVersion.containsKey(viewUrl)){
            version = viewUrlVersion.getKeyOrThrow(viewUrl).getVersion();
          }
        }catch (InvalidProtocolBufferException e){
          e.printStackTrace();
        }
      }
      // An empty stored version counts as missing and is regenerated.
      if(TextUtils.isEmpty(version)){
        Global.ViewUrl.ViewUrlVersion.Builder builder = viewUrlVersion == null ?
            Global.ViewUrl.ViewUrlVersion.newBuilder() : viewUrlVersion.toBuilder();
        Global.ViewUrl entry = Global.ViewUrl.newBuilder()
            .setVersion(String.valueOf(System.currentTimeMillis() / 1000)).build();
        builder.putKey(viewUrl,entry);
        version = entry.getVersion();
        saveViewUrlVersions(builder.build().toByteArray());
      }
    }
    return version;
  }
}
