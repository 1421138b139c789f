/*
 * Combines one goods item, its join records, its winning record and the server time as a string.
 */
package com.gallalia.expressway.onedollar.model;

import java.util.List;

public class GoodsInfoObj {
    public List<JoinRecordItem> orderMain;
    public String currentSystemTime;
    public GoodsItem salesGoods;
    public WinningRecord winningRecord;
}
