/*
 * Holds one city-picker entry: a name, pinyin, sort key and code, serializable as a whole. The two
 * shorter constructors fix the sort key to one of two Chinese labels, and getSortLetter maps the
 * sort key to the index letter or label used for grouping.
 */
package com.valnodex.headline.ui.citypicker.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityItem implements Serializable {

    private String name;
    private String pinyin;
    private String sortKey;
    private String code;

    /**
     * Location entry with no pinyin; the second argument is stored as the code.
     */
    public CityItem(String name, String currentCity) {
        this(name, null, "定位到您当前的位置可能是", currentCity);
    }

    public CityItem(String name, String pinyin, String currentCity) {
        this(name, pinyin, "热门城市", currentCity);
    }

    public CityItem(String name, String pinyin, String sortKey, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.sortKey = sortKey;
        this.code = code;
    }

    /**
     * Returns the uppercased first letter when the sort key starts with a Latin letter, so
     * "beijing" gives "B". Returns the whole key when it starts with 定 or 热, as the label keys set
     * by the shorter constructors do. Returns "#" otherwise, and also for a null or empty key.
     */
    public String getSortLetter() {
        if (TextUtils.isEmpty(sortKey)) {
            return "#";
        }
        String value = sortKey.substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return value.toUpperCase();
        } else if (TextUtils.equals(value, "定") || TextUtils.equals(value, "热")) {
            return sortKey;
        } else {
            return "#";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
