/*
 * Serializable entity holding a user's profile texts: nickname, gender, city, province, birthday,
 * education, occupation, signature and hobby. Each starts as an empty string, and each setter
 * stores the value it is given, null included.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

public class ProfileInfo implements Entity, Serializable {
  
  /**
   * Fixed at 1 so older serialized copies still load after fields change. A field added later
   * reads as null from such a copy, because field initializers do not run during deserialization.
   */
  private static final long serialVersionUID = 1L;
  private String nickname = "";
  private String gender = "";
  private String city = "";
  private String province = "";
  private String birthday = "";
  private String education = "";
  private String occupation = "";
  private String signature = "";
  private String hobby = "";
  
  public String getCity() {
    return city;
  }
  
  public void setCity(String city) {
    this.city = city;
  }
  
  public String getProvince() {
    return province;
  }
  
  public void setProvince(String province) {
    this.province = province;
  }
  
  public String getBirthday() {
    return birthday;
  }
  
  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }
  
  public String getEducation() {
    return education;
  }
  
  public void setEducation(String education) {
    this.education = education;
  }
  
  public String getOccupation() {
    return occupation;
  }
  
  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }
  
  public String getSignature() {
    return signature;
  }
  
  public void setSignature(String signature) {
    this.signature = signature;
  }
  
  public String getHobby() {
    return hobby;
  }
  
  public void setHobby(String hobby) {
    this.hobby = hobby;
  }
  
  public String getNickname() {
    return nickname;
  }
  
  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
  
  public String getGender() {
    return gender;
  }
  
  public void setGender(String gender) {
    this.gender = gender;
  }
  
}
