package app.contract;

import com.gallalia.expressway.onedollar.model.GoodsInfoObj;

/**
 * Presenter for a single goods page: loads its detail, keeps it for reading back, and places a
 * purchase order for the current period.
 */
public interface GoodsDetailPresenter extends BasePresenter {

    /**
     * 加载商品详情信息
     *
     * @param goodNo 商品编号
     */
    void loadGoodsDetail(long goodNo);

    /**
     * 获取商品信息
     *
     * @return 商品信息
     */
    GoodsInfoObj getGoodsInfo();

    /**
     * 创建商品销售订单
     *
     * @param goodsName     商品名称
     * @param barcode       商品条形码
     * @param periodNum     当期期号
     * @param price         商品单位价格
     * @param joinNum       参与次数
     * @param goodsNo       商品编号
     */
    void buyGoods(String goodsName, long barcode, long periodNum, double price, long joinNum, long goodsNo);

}
