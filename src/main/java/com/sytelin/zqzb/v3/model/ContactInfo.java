/*
 * Serializable entity holding a contact's phone, email and address. Each field starts as an empty
 * string, so reads before any set do not return null.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

public class ContactInfo implements Entity, Serializable {
  
  private static final long serialVersionUID = 1L;
  private String phone = "";
  private String email = "";
  private String address = "";
  
  public String getPhone() {
    return phone;
  }
  
  public void setPhone(String phone) {
    this.phone = phone;
  }
  
  public String getEmail() {
    return email;
  }
  
  public void setEmail(String email) {
    this.email = email;
  }
  
  public String getAddress() {
    return address;
  }
  
  public void setAddress(String address) {
    this.address = address;
  }
  
}
