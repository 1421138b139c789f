/*
 * Declares the contract for loading a barcode's past records one page at a time and reading back
 * the most recently loaded page.
 */
package app.contract;

import com.gallalia.expressway.onedollar.model.RecordHistoryItem;

import java.util.List;

public interface RecordHistoryPresenter extends BasePresenter {

    /**
     * 加载当期过往记录
     *
     * @param barcode 条形码
     */
    void loadRecordHistory(long barcode, int from, int pageSize);

    /**
     * 获取当期过往记录
     *
     * @return 当期过往记录
     */
    List<RecordHistoryItem> getRecordHistory();

}
