/*
 * Serializable draft with a title, a subtitle and two lists of posts. The list setters copy
 * elements into the draft's own lists, so lists fetched from the getters remain the live ones.
 */
package com.sytelin.zqzb.v3.model;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;

public class ScheduleDraft implements Entity, Serializable {
  
  private static final long serialVersionUID = 1L;
  private String title = "";
  private String subtitle = "";
  private BeanList<Post> primaryItems = new BeanList<Post>();
  private BeanList<Post> secondaryItems = new BeanList<Post>();
  
  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public String getSubtitle() {
    return subtitle;
  }
  
  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }
  
  public BeanList<Post> getSecondaryItems() {
    return secondaryItems;
  }
  
  public void setSecondaryItems(BeanList<Post> secondaryItems) {
    // Passing the draft's own list back does nothing. Without this check, clear would empty the
    // list before addAll copied from it.
    if (secondaryItems == this.secondaryItems) {
      return;
    }
    this.secondaryItems.clear();
    this.secondaryItems.addAll(secondaryItems);
  }
  
  public BeanList<Post> getPrimaryItems() {
    return primaryItems;
  }
  
  public void setPrimaryItems(BeanList<Post> primaryItems) {
    // Same guard as for the secondary list: re-setting the live primary list leaves it intact.
    if (primaryItems == this.primaryItems) {
      return;
    }
    this.primaryItems.clear();
    this.primaryItems.addAll(primaryItems);
  }
}
