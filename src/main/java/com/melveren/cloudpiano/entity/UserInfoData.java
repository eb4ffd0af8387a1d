/*
 * Carries a user profile. It holds account fields, the nickname, avatar, signature and
 * demographics, social counts, a follow flag, and the piano and hx account fields, all as Strings.
 * It implements Serializable so the object can be written with Java serialization. The full
 * constructor fills only the eight fields entered at registration.
 */
package com.melveren.cloudpiano.entity;

import java.io.Serializable;

/**
 * 用户信息（个人资料），缓存在 SharedPreferences 的 "userInfo" 中。
 * userType：1 学生，2 老师，3 普通用户，4 琴行；sex："0"/"1"；isAttr 为 "1" 时已关注。
 */
public class UserInfoData implements Serializable {

    private String id;
    /**
     * Role code as a String, with 1 student, 2 teacher, 3 ordinary user and 4 music school;
     * compare it with equals, not ==.
     */
    private String userType;
    private String userName;
    private String passWord;
    private String phoneNumber;
    private String niceng;
    private String headpic;
    private String signature;
    /**
     * "0" or "1" as a String; no setter is declared, so it can only be set through the
     * registration constructor or by filling the field directly.
     */
    private String sex;
    private String birthday;
    private String age;
    private String province;
    private String city;
    /**
     * The heat, follow, fan and works counts are Strings and must be parsed before arithmetic.
     */
    private String heatAmount;
    private String attrNum;
    private String fansNum;
    private String worksNum;
    /**
     * "1" means the current user already follows this user.
     */
    private String isAttr;
    /**
     * Field and getter both use the spelling painoId.
     */
    private String painoId;
    private String hxUsername;
    private String hxPassword;

    /**
     * Leaves every field null, for code that fills the object field by field or through the
     * setters.
     */
    public UserInfoData() {
    }

    /**
     * 注册时先在本地填好的资料
     */
    public UserInfoData(String headpic, String niceng, String signature, String sex, String birthday,
                        String age, String province, String city) {
        // Only the eight profile fields are set here; id, userType, the counts and the account
        // fields stay null until set separately.
        this.headpic = headpic;
        this.niceng = niceng;
        this.signature = signature;
        this.sex = sex;
        this.birthday = birthday;
        this.age = age;
        this.province = province;
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNiceng() {
        return niceng;
    }

    public void setNiceng(String niceng) {
        this.niceng = niceng;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAge() {
        return age;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeatAmount() {
        return heatAmount;
    }

    public String getAttrNum() {
        return attrNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getWorksNum() {
        return worksNum;
    }

    public String getIsAttr() {
        return isAttr;
    }

    public String getPainoId() {
        return painoId;
    }

    public String getHxUsername() {
        return hxUsername;
    }

    public String getHxPassword() {
        return hxPassword;
    }
}
