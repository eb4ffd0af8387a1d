/*
 * Holds one score book in the library: id, name, author, cover and amout, the number of scores it
 * contains.
 */
package com.melveren.cloudpiano.entity;

/**
 * 曲谱库：amout 为曲谱数
 */
public class MusicLibraryBean {

    private String id;
    private String name;
    private String author;
    private String cover;
    /**
     * Count kept as a String under the spelling amout, which the accessors also use; setName and
     * setAmout let callers overwrite the two values after loading.
     */
    private String amout;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }
}
