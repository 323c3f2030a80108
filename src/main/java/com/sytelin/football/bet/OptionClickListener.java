/*
 * Click handler for one odds cell. It blocks clicks after the deadline or on options with odds of
 * 0.0; otherwise it toggles the option in a selection map shared with the caller, redraws the cell
 * through MatchOddsView.setOddsText and notifies the listener.
 */
package com.sytelin.football.bet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class OptionClickListener implements View.OnClickListener {

    private Context context;
    private HashMap<String, BetOption> selections;
    private BetOption option;
    private SelectionState state;
    private SelectionListener listener;
    private long deadline;

    public OptionClickListener(Context context,
                               HashMap<String, BetOption> selections,
                               BetOption option,
                               SelectionState state,
                               long deadline,
                               SelectionListener listener) {
        this.context = context;
        this.selections = selections;
        this.option = option;
        this.state = state;
        this.deadline = deadline;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 比赛停售
        if (System.currentTimeMillis() > deadline) {
            Toast.makeText(context, "本场比赛竞猜已截止", 1000).show();
            return;
        }

        if (option.getOdds() == 0.0) {
            Toast.makeText(context, "该选项没有开放", 1000).show();
            return;
        }

        // The map is keyed by option name, so two options with the same name share one slot, and
        // selecting one replaces the other.
        if (selections.containsKey(option.getName())){
            selections.remove(option.getName());
            state.selected = false;
        } else {
            // onOptionSelect runs before the option joins the map, so the listener sees the
            // selection as it stood before this click.
            if (listener != null) {
                listener.onOptionSelect(v);
            }
            // Each fresh selection restarts at multiple 1, whatever value was set the last time it
            // was chosen.
            option.setMultiple(1);
            selections.put(option.getName(), option);
            state.selected = true;
        }

        // The listener must be attached to a TextView, or this cast throws.
        MatchOddsView.setOddsText((TextView) v, state);
        if(listener!=null)
            listener.onSelectionChanged();
    }

    public interface SelectionListener {

        /**
         * Called when the user selects and unselect an option
         *
         */
        public void onSelectionChanged();

        /***
         * Called before an option is click and selected
         */
        public void onOptionSelect(View v);
    }
}
