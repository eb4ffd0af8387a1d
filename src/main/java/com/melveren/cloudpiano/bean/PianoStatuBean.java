/*
 * Mutable state of one classroom piano; every field has a setter, so a single instance can be kept
 * and edited in place.
 */
package com.melveren.cloudpiano.bean;

/**
 * 智慧课堂中一台学生琴的状态：编号、音色、联动、静音、试听
 */
public class PianoStatuBean {

    private int bianhao;
    private int yinse;
    /**
     * yinse and yinsename are set by separate setters and nothing ties them together, so update
     * both when either changes.
     */
    private String yinsename;
    /**
     * The booleans default to false, so a new instance starts with all three switches off.
     */
    private boolean isliandong;
    private boolean jinyin;
    private boolean shitin;

    public int getBianhao() {
        return bianhao;
    }

    public void setBianhao(int bianhao) {
        this.bianhao = bianhao;
    }

    public int getYinse() {
        return yinse;
    }

    public void setYinse(int yinse) {
        this.yinse = yinse;
    }

    public void setYinsename(String yinsename) {
        this.yinsename = yinsename;
    }

    public void setIsliandong(boolean isliandong) {
        this.isliandong = isliandong;
    }

    public void setJinyin(boolean jinyin) {
        this.jinyin = jinyin;
    }

    public void setShitin(boolean shitin) {
        this.shitin = shitin;
    }

    public String getYinsename() {
        return yinsename;
    }

    public boolean isIsliandong() {
        return isliandong;
    }

    public boolean isJinyin() {
        return jinyin;
    }

    public boolean isShitin() {
        return shitin;
    }
}
