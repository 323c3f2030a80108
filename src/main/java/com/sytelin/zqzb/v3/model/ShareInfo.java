package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

/**
 * Text and link used when sharing; all three fields default to empty strings.
 */
public class ShareInfo implements Entity, Serializable {
  
  private static final long serialVersionUID = 1L;
  private String title = "";
  private String content = "";
  private String url = "";
  
  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getContent() {
    return content;
  }
  
  public void setContent(String content) {
    this.content = content;
  }
  
  public String getUrl() {
    return url;
  }
  
  public void setUrl(String url) {
    this.url = url;
  }

  // The photo screen reads the reply under these names: title holds the status, content the
  // message and url the photo.

  public String getStatus() {
    return title;
  }

  public String getMessage() {
    return content;
  }

  public String getImageUrl() {
    return url;
  }
}
