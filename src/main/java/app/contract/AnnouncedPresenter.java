package app.contract;

import com.gallalia.expressway.onedollar.model.RecentAnnouncedItem;

import java.util.List;

/**
 * Recently announced goods, paged, together with the server's current time sent in the same reply.
 */
public interface AnnouncedPresenter extends BasePresenter {

    @Override
    void start();

    /**
     * 加载最近公开信息
     *
     * @param from      起始行（已加载的行数）
     * @param pageSize  分页大小
     */
    void loadRecentAnnounced(int from, int pageSize);

    /**
     * 获取最新公开信息
     *
     * @return 最新公开信息
     */
    List<RecentAnnouncedItem> getRecentAnnounced();

    /**
     * 获取当前时点
     *
     * @return 当前时点
     */
    String getCurrentSystemTime();

}
