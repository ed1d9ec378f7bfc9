/*
 * Immutable, serializable channel record of display name, id and type, set only through the
 * constructor.
 */
package com.sylelin.news.topnews.model;

import java.io.Serializable;

/*
 * 新闻频道Entity
 */
public class NewsChannelEntity implements Serializable {
    private String name;
    private String id;
    private String type;

    public NewsChannelEntity(String name, String id, String type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
