/*
 * Lays entries out on pages of pageSize cells, appends the pages to the caller's list, and
 * rewrites entries' span, type and name in place. An "end" entry takes the rest of its page. A
 * single cell left at an odd position is widened to two. The last page gets an "empty" filler, and
 * an optional full "cover" page follows. split returns whether any "end" entry was seen.
 */
package com.sytelin.zqzb.v3.login;

import com.sytelin.zqzb.model.BeanList;
import com.sytelin.zqzb.v3.model.Entry;

public class PagedSplitter {
  
  private BeanList<Entry> entries;
  private BeanList<BeanList<Entry>> pages;
  private int pageSize;
  private BeanList<Entry> currentPage;
  /**
   * Counts the cells used on the current page. A new page restarts it at the span of the entry
   * that overflowed.
   */
  private int pageUsed = 0;
  private boolean withCover;
  
  public PagedSplitter(BeanList<Entry> entries, BeanList<BeanList<Entry>> pages, int pageSize, boolean withCover) {
    this.entries = entries;
    this.pages = pages;
    this.pageSize = pageSize;
    this.withCover = withCover;
  }
  
  private void newPage() {
    currentPage = new BeanList<Entry>();
    pages.add(currentPage);
  }
  
  public boolean split() {
    newPage(); // first page
    
    boolean hasEnd = false;
    for (int i = 0; i < entries.size(); i++) {
      Entry entry = entries.get(i);
      
      // end 项填满当前页剩余部分
      if ("end".equals(entry.getType())) {
        // Example with pageSize 6: at pageUsed 4 the end entry spans 2. At pageUsed 6 it spans 6,
        // and the overflow check below moves it onto a fresh page.
        int span = pageSize - pageUsed;
        if (span == 0) {
          span = pageSize; // 当前页已满，占满下一整页
        }
        entry.setSpan(span);
        hasEnd = true;
      }
      
      // 标准填充，超出则换到新页
      pageUsed += entry.getSpan();
      // The overflowing entry opens the new page whole. Example: pageSize 4, used 3, span 2 gives
      // 5 > 4, so a new page starts with 2 used. The cell left on the old page is not filled.
      if (pageUsed > pageSize) {
        pageUsed = entry.getSpan();
        newPage();
      }
      
      // 中间单格补充：自己单跨，且当前位置为半整列
      if (entry.getSpan() == 1 && pageUsed % 2 == 1 && i < entries.size() - 1 && entries.get(i + 1).getSpan() != 1) {
        // 下一个不是单跨
        entry.setSpan(2);
        entry.setType(entry.getKind());
        entry.setName(entry.getAltName());
        pageUsed++;
      }
      
      // 尾部补充：自己单跨，且当前位置为半整列，且自己是最后一个格子
      if (entry.getSpan() == 1 && pageUsed % 2 == 1 && i == entries.size() - 1) {
        entry.setSpan(2);
        pageUsed++;
      }
      currentPage.add(entry);
    }
    
    // 补充剩余空格
    if (pageUsed < pageSize) {
      Entry empty = new Entry();
      empty.setSpan(pageSize - pageUsed);
      empty.setType("empty");
      currentPage.add(empty);
    }
    
    // 封面页
    if (withCover) {
      newPage();
      Entry cover = new Entry();
      cover.setSpan(pageSize);
      cover.setType("cover");
      currentPage.add(cover);
    }
    return hasEnd;
  }
}
