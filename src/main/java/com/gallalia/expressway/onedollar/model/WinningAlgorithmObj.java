/*
 * Holds winning algorithm entries plus the default number, lucky number and total join count as
 * longs.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class WinningAlgorithmObj {
    public List<WinningAlgorithmItem> winningAlgorithmVos;
    public long defaultNum;
    public long luckyNum;
    public long totalJoinNum;
}
