/*
 * Enumerates every way to choose select elements from arr, in index order, appending each choice
 * to result as a new list.
 */
package com.sytelin.football.bet;

import java.util.ArrayList;

/**
 * 组合算法
 */
public class CombinationGenerator {
    private static ArrayList<Integer> temp;
    // arr 原始数组,select 选择的条目数,result 返回结果
    public static void combine(ArrayList<ArrayList<Integer>> result, ArrayList<Integer> arr, int select){
        // The field is static and reset per call, so calls must not overlap.
        temp = new ArrayList<Integer>();
        backtrack(result, arr, select, temp, 0, arr.size());
    }

    // 当前组合始终保存在静态字段 temp 中，参数 current 与 end 不参与计算
    private static void backtrack(ArrayList<ArrayList<Integer>> result, ArrayList<Integer> arr, int select, ArrayList<Integer> current, int start, int end) {
        if (select == 0){
            result.add(temp);
        } else {
            for (int i = start; i < arr.size(); i++){
                temp.add(arr.get(i));
                backtrack(result, arr, (select - 1), current, i + 1, arr.size());
                // The finished list may already sit in result, so the loop continues on a copy
                // rather than shrinking it. For example, arr [1,2,3] with select 2 yields [1,2],
                // [1,3], [2,3].
                ArrayList<Integer> list;

                list = temp;
                temp = new ArrayList<Integer>();
                temp.addAll(list);
                
                temp.remove(temp.size()-1);
            }
        }
    }
}
