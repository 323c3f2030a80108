/*
 * Public mutable state for one odds cell; OptionClickListener flips selected and passes the whole
 * object to MatchOddsView.setOddsText.
 */
package com.sytelin.football.bet;

public class SelectionState {
    public String key;
    public String title;
    public String subtitle;
    public String detail;
    public int rowIndex;
    public int columnIndex;

    public int count;

    public boolean enabled = false;
    public boolean selected = false;

}
