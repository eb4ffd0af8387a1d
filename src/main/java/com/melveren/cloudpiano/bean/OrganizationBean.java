/*
 * Read-only profile of a piano shop or organization, with its address, city and district and
 * whether the user has applied to join.
 */
package com.melveren.cloudpiano.bean;

/**
 * 琴行（机构）：isApply 为 "1" 时已申请加入
 */
public class OrganizationBean {

    private String id;
    private String name;
    private String logo;
    private String brief;
    private String address;
    private String city;
    private String district;
    /**
     * A string flag, so "1".equals(isApply) is the safe test; it also gives false when the value
     * is null.
     */
    private String isApply;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBrief() {
        return brief;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getIsApply() {
        return isApply;
    }
}
