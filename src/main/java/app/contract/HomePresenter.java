package app.contract;

import com.gallalia.expressway.onedollar.model.GoodsItem;
import com.gallalia.expressway.onedollar.model.NoticeItem;
import com.gallalia.expressway.onedollar.model.ODBannerItem;

import java.util.List;

/**
 * Home screen presenter for banners, notices and the paged on-sale goods list. Note that buyGoods
 * takes barcode before goodsName here, the reverse of GoodsDetailPresenter.buyGoods.
 */
public interface HomePresenter extends BasePresenter {

    /**
     * 获取Banner
     *
     * @return Banner
     */
    List<ODBannerItem> getBanners();

    /**
     * 获取Notice
     *
     * @return Notice
     */
    List<NoticeItem> getNotices();

    /**
     * 获取销售商品
     *
     * @return 销售商品
     */
    List<GoodsItem> getSaleGoods();

    /**
     * 加载销售商品
     *
     * @param from      起始行（已加载的行数）
     * @param pageSize  分页大小
     */
    void loadSalesGoods(int from, int pageSize);

    /**
     * 创建商品销售订单
     *
     * @param barcode       商品条形码
     * @param goodsName     商品名称
     * @param periodNum     当期期号
     * @param price         商品单位价格
     * @param joinNum       参与次数
     * @param goodsNo       商品编号
     */
    void buyGoods(long barcode, String goodsName, long periodNum, double price, long joinNum, long goodsNo);

}
