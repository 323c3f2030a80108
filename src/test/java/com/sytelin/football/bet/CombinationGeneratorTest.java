/*
 * Checks that CombinationGenerator.combine appends every 2-element subset of [1, 2, 3, 4] to the
 * result exactly once, in ascending order.
 */
package com.sytelin.football.bet;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CombinationGeneratorTest {

    @Test
    public void combineListsEachSubsetOnceAndKeepsEveryStoredList() {
        ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>();
        CombinationGenerator.combine(result, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4)), 2);
        // C(4,2) = 6 lists, each with its own distinct contents.
        assertEquals("[[1, 2], [1, 3], [1, 4], [2, 3], [2, 4], [3, 4]]", result.toString());
    }
}
