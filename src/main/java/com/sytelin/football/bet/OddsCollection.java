/*
 * Holds one match's bet options in nine name-keyed maps, one per play type, and answers which of
 * them are enabled. The constructor puts the nine maps into categories in a fixed order. Every
 * bulk method walks that list, so the order decides how getSelectedItems groups its output and how
 * copyFrom pairs maps. The Options fields are extra names for the same map objects, so a write
 * through either name is seen everywhere.
 */
package com.sytelin.football.bet;

import com.sytelin.zqzb.model.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class OddsCollection implements Entity, Serializable {
    /**
     * Holds the same nine map objects as the fields below, not copies of them.
     */
    public ArrayList<HashMap<String, BetOption>> categories = new ArrayList<HashMap<String, BetOption>>();

    public HashMap<String, BetOption> spfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> rqspfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> jqsPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> bqcPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> bfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> sfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> rfsfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> dxfPicks = new HashMap<String, BetOption>();
    public HashMap<String, BetOption> sfcPicks = new HashMap<String, BetOption>();

    // The option views name each map by the codes they put in it; TicketManager reads those codes
    // from these maps (correct scores from jqsPicks, goals from bqcPicks, half/full from bfPicks,
    // totals from sfcPicks, margins from dxfPicks).
    public HashMap<String, BetOption> spfOptions = spfPicks;
    /**
     * Field initialisers run in textual order, so these aliases must stay below the Picks fields
     * they read; placed above them, they would capture null.
     */
    public HashMap<String, BetOption> rqspfOptions = rqspfPicks;
    public HashMap<String, BetOption> cbfOptions = jqsPicks;
    public HashMap<String, BetOption> jqsOptions = bqcPicks;
    public HashMap<String, BetOption> bqcOptions = bfPicks;
    public HashMap<String, BetOption> sfOptions = sfPicks;
    public HashMap<String, BetOption> rfsfOptions = rfsfPicks;
    public HashMap<String, BetOption> dxfOptions = sfcPicks;
    public HashMap<String, BetOption> sfcOptions = dxfPicks;

    /**
     * This order, spf first and sfc last, sets the positions used by copyFrom and the grouping
     * used by getSelectedItems.
     */
    public OddsCollection() {
        categories.add(spfPicks);
        categories.add(rqspfPicks);
        categories.add(jqsPicks);
        categories.add(bqcPicks);
        categories.add(bfPicks);
        categories.add(sfPicks);
        categories.add(rfsfPicks);
        categories.add(dxfPicks);
        categories.add(sfcPicks);
    }

    /**
     * Clears each map in place rather than replacing it, so the Options aliases and any outside
     * references stay attached to the live maps.
     */
    public void clearAll() {
        for (HashMap<String, BetOption> map : categories) {
            map.clear();
        }
    }

    public int totalSize() {
        int total = 0;
        for (HashMap<String, BetOption> map : categories) {
            total += map.size();
        }
        return total;
    }

    public int countSelected() {
        int total = 0;
        for (HashMap<String, BetOption> map : categories) {
            total += countSelectedIn(map);
        }
        return total;
    }

    /**
     * Uses |= instead of returning early, so every map is scanned. The result is false for an
     * empty collection.
     */
    public boolean hasSelected() {
        boolean seen = false;
        for (HashMap<String, BetOption> map : categories) {
            seen |= anySelected(map);
        }
        return seen;
    }

    public boolean hasJqsSelected() {
        return anySelected(jqsPicks);
    }

    public boolean hasBqcSelected() {
        return anySelected(bqcPicks);
    }

    public boolean hasBfSelected() {
        return anySelected(bfPicks);
    }

    /**
     * Reads dxfPicks, which the alias fields expose as sfcOptions rather than dxfOptions.
     */
    public boolean hasDxfSelected() {
        return anySelected(dxfPicks);
    }

    private boolean anySelected(HashMap<String, BetOption> map) {
        boolean hit = false;
        for (BetOption option : map.values()) {
            if (option.isEnabled()) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    private int countSelectedIn(HashMap<String, BetOption> map) {
        int count = 0;
        for (BetOption option : map.values()) {
            if (option.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pairs maps by index, which relies on both collections having been built by this constructor.
     * putAll copies references, so afterwards both collections share the same BetOption objects,
     * and enabling one affects the other.
     */
    public void copyFrom(OddsCollection other) {
        for (int i = 0; i < categories.size(); i++) {
            HashMap<String, BetOption> dest = categories.get(i);
            dest.clear();
            HashMap<String, BetOption> src = other.categories.get(i);
            dest.putAll(src);
        }
    }

    /**
     * For example, enabled spf options SPF0 and SPF3 plus one rqspf option come out as SPF3, SPF0
     * and then the rqspf option. Each map is sorted by name from last to first before the next map
     * is appended.
     */
    public ArrayList<BetOption> getSelectedItems() {
        ArrayList<BetOption> out = new ArrayList<BetOption>();
        for (HashMap<String, BetOption> map : categories) {
            out.addAll(sortedSelected(map));
        }
        return out;
    }

    private ArrayList<BetOption> sortedSelected(HashMap<String, BetOption> map) {
        ArrayList<BetOption> subset = new ArrayList<BetOption>();
        for (BetOption option : map.values()) {
            if (option.isEnabled()) {
                subset.add(option);
            }
        }
        Collections.sort(subset, new OddsComparator(this));
        return subset;
    }

    /**
     * Drops options whose multiple is 0. Names are gathered first and removed afterwards, because
     * removing from a HashMap while iterating its values throws ConcurrentModificationException.
     * Removal uses getName(), so an entry is dropped only if its key equals its option's name.
     */
    public void removeEmptyOdds() {
        for (HashMap<String, BetOption> map : categories) {
            HashSet<String> ids = new HashSet<String>();
            for (BetOption option : map.values()) {
                if (option.getMultiple() == 0) {
                    ids.add(option.getName());
                }
            }
            for (String id : ids) {
                map.remove(id);
            }
        }
    }

}
