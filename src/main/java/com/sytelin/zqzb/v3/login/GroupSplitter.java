/*
 * Cuts a ticket list into consecutive groups of groupSize and appends each group to the caller's
 * list. If the last group is short, blank tickets fill it out to groupSize; for example, 7 tickets
 * with size 3 give 3, 3 and 1 plus 2 blanks.
 */
package com.sytelin.zqzb.v3.login;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.model.Ticket;

public class GroupSplitter {
  
  private BeanList<Ticket> tickets;
  private BeanList<BeanList<Ticket>> groups;
  private int groupSize;
  private BeanList<Ticket> currentGroup;
  /**
   * Counts the tickets in currentGroup. It returns to 0 when a group fills, so the next ticket
   * opens a new group. Nothing resets it between calls to split.
   */
  private int filled = 0;
  
  public GroupSplitter(BeanList<Ticket> entries, BeanList<BeanList<Ticket>> pages, int pageSize) {
    this.tickets = entries;
    this.groups = pages;
    this.groupSize = pageSize;
  }
  
  public void split() {
    for (Ticket ticket : tickets) {
      // start of group
      if (filled == 0) {
        // The group goes into groups as soon as it opens, so a partial last group is already in
        // the list when padding runs.
        currentGroup = new BeanList<Ticket>();
        groups.add(currentGroup);
      }
      
      currentGroup.add(ticket);
      filled++;
      
      // end of group
      if (filled == groupSize) {
        filled = 0;
      }
    }
    
    // fill the last broken group
    if (filled != 0) {
      for (int i = filled; i < groupSize; i++) {
        currentGroup.add(new Ticket());
      }
    }
  }
  
}
