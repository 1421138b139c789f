/*
 * Builds absolute endpoint URLs by appending fixed paths to one process-wide base URL. setBaseUrl
 * must run before any getter, since every getter calls buildUrl, which joins the current base with
 * its path and checks the result through OkHttp. Each getter rebuilds its string on every call, so
 * a later setBaseUrl change shows up in URLs fetched afterwards but not in ones already handed
 * out.
 */
package api;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class ApiUrls {

    /**
     * Static and shared by every getter. It is null until setBaseUrl runs, and buildUrl then forms
     * the text null followed by the path.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Plain concatenation with no slash handling, so a base that ends in a slash produces a
     * doubled slash before the path. Request.Builder.url throws IllegalArgumentException for
     * anything that is not an http or https URL, including the unset-base case. HttpUrl.toString
     * returns the canonical form, so the result can differ from the joined text in
     * percent-encoding or host letter case.
     */
    private static String buildUrl(String path) {
        HttpUrl meshesUrl = new Request.Builder()
                .url(baseUrl+path)
                .build().url();
        return meshesUrl.toString();
    }

    /**
     * None of the getters takes parameters. Ids, paging values or query strings must be added by
     * the caller or sent in the request body.
     */
    public static String getCheckVersionUrl(){
        return buildUrl("/setting/checkVersion");
    }

    public static String getStartPageAdUrl(){
        return buildUrl("/ad/startPageAd");
    }

    /**
     * The service-area list, detail and search endpoints are separate paths, so each screen must
     * pick the matching getter rather than reuse one URL with different arguments.
     */
    public static String getServiceAreaListUrl() {
        return buildUrl("/service/serviceAreaList");
    }
    public static String getServiceAreaDetailUrl() {
        return buildUrl("/service/serviceAreaDetail");
    }

    public static String getShopDetailUrl() {
        return buildUrl("/service/shopDetail");
    }

    public static String getCategoryListUrl() {
        return buildUrl("/shopping/categoryList");
    }

    public static String getProductListUrl() {
        return buildUrl("/shopping/productList");
    }

    public static String getGasStationListUrl() {
        return buildUrl("/service/gasStationList");
    }

    /**
     * The login, validation-code and logout paths sit under the same user segment. They differ
     * only in their last segment, so a wrong getter still yields a valid URL and fails only at the
     * server.
     */
    public static String getLoginUrl() {
        return buildUrl("/user/login");
    }

    public static String getSendValidateCodeUrl() {
        return buildUrl("/user/sendValidateCode");
    }

    public static String getLogoutUrl() {
        return buildUrl("/user/logout");
    }

    public static String getViewSpotDetailUrl() {
        return buildUrl("/service/viewSpotDetail");
    }

    public static String getModifyProfileUrl() {
        return buildUrl("/user/modifyProfile");
    }

    /**
     * Returns only the endpoint address. Whatever this endpoint returns comes from the separate
     * request the caller sends to it.
     */
    public static String getQiNiuUploadTokenUrl() {
        return buildUrl("/config/qiNiuUploadToken");
    }

    /**
     * 图片上传地址 (与接口同一服务器)
     */
    public static String getUploadUrl() {
        return buildUrl("/upload");
    }

    public static String getCarTypeListUrl() {
        return buildUrl("/service/carTypeList");
    }

    public static String getCarBreakRuleUrl() {
        return buildUrl("/service/carBreakRule");
    }

    public static String getLeaveMessageUrl() {
        return buildUrl("/user/leaveMessage");
    }

    public static String getSystemConfigUrl() {
        return buildUrl("/common/systemConfig");
    }

    public static String getSearchServiceAreaUrl() {
        return buildUrl("/service/searchServiceArea");
    }

    /**
     * The compact one-line getters follow the same pattern. HttpUrl keeps path letter case, so
     * mixed forms such as CreateOrder next to myorderlist reach the server exactly as written and
     * must match it exactly.
     */
    public static String getSaleGoodsListUrl() {     return buildUrl("/salesgoods/querySaleGoodsList"); }

    public static String getSaleGoodsBannerInfoUrl() { return buildUrl("/salesgoods/querySaleGoodsBannerInfo"); }

    public static String getRecentlyAnnouncedUrl() { return buildUrl("/winningrecord/getRecentlyAnnounced"); }

    public static String getGoodsInfoUrl() {   return buildUrl("/goods/getGoodsInfo");  }

    public static String getWinningRecordHistoryListUrl() { return buildUrl("/winningrecord/getWinningRecordHistoryList"); }

    public static String getOrderShowInfoUrl() { return buildUrl("/order/getOrderShowInfo"); }

    public static String getOrderShowListUrl() { return buildUrl("/order/getOrderShowList"); }

    public static String getBuyNumConfigUrl() {  return buildUrl("/config/buyNumConfig"); }

    public static String getOrderShowUrl() {return buildUrl("/order/orderShow");}

    public static String getMyOrderListUrl() { return buildUrl("/order/myorderlist");}

    /**
     * Path spelling and case in the order group are passed through unchanged, so any edit here
     * changes the URL the server receives.
     */
    public static String getCreateOrderUrl() { return buildUrl("/order/CreateOrder");}

    public static String getCancelOrderUrl() { return buildUrl("/order/CancleOrder");}

    public static String getChangeOrderPaymentUrl() { return buildUrl("/order/ChangeOrderPayment"); }

    public static String getMyOrderShowInfoUrl() { return buildUrl("/order/getMyOrderShowInfo"); }

    public static String getHotLineListUrl() {
        return buildUrl("/home/hotLineList");
    }

    /**
     * The address endpoints are list, update, delete and insert under one segment, and the caller
     * chooses the operation only by which getter it uses.
     */
    public static String getUserAddressListUrl() { return buildUrl("/userAddress/list");}

    public static String getUserAddressUpdateUrl() { return buildUrl("/userAddress/update");}

    public static String getUserAddressDeleteUrl() { return buildUrl("/userAddress/delete");}

    public static String getUserAddressInsertUrl() { return buildUrl("/userAddress/insert");}

    public static String getCountryAreaLinkageUrl() { return buildUrl("/countryarea/getCountryAreaForLinkage");}

    public static String getBannerListUrl() { return buildUrl("/home/bannerList");}

    public static String getChangeOrderAddressUrl() { return buildUrl("/order/ChangeOrderAddress");}

    public static String getOrderDetailUrl() { return buildUrl("/order/orderDetail");}

    public static String getWeatherInfoUrl() { return buildUrl("/weather/weatherInfo");}

    public static String getHotTopicUrl() { return buildUrl("/home/getHotTopic");}

    public static String getLogisticsInfoUrl() {return buildUrl("/order/LogisticsInfo");}

    /**
     * getPaymentDataUrl, getPaymentDataAltUrl and getPaymentDataDirectUrl all build the same path,
     * so for a given base they return equal strings.
     */
    public static String getPaymentDataUrl() {return buildUrl("/order/getPaymentData");}

    public static String getPaymentDataAltUrl() {return buildUrl("/order/getPaymentData");}

    public static String getWinningAlgorithmUrl() {return buildUrl("/order/getWinningAlgorithm");}

    public static String getLuckyNumberListUrl() {  return buildUrl("/luckyNumber/getListByOrderId");}

    public static String getVoiceAutoQuestionUrl() {return buildUrl("/voiceAutoQuestion/getVoiceAutoQuestion");}

    public static String getProductBarcodeLinkByScanUrl() {return buildUrl("/goods/getProductBarcodeLinkByScan");}

    /**
     * The broke-news getters share one path segment and differ only in the final action name.
     */
    public static String getCreateRidersBrokeNewsUrl() {
        return buildUrl("/ridersBrokeNews/createRidersBrokeNews");
    }

    public static String getRidersBrokeNewsListUrl() {
        return buildUrl("/ridersBrokeNews/getRidersBrokeNewsList");
    }

    public static String getRidersBrokeNewsDetailListUrl() {
        return buildUrl("/ridersBrokeNews/getRidersBrokeNewsDetailList");
    }

    public static String getAddRidersBrokeNewsDetailUrl() {
        return buildUrl("/ridersBrokeNews/addRidersBrokeNewsDetail");
    }

    public static String getDelRidersBrokeNewsDetailUrl() {
        return buildUrl("/ridersBrokeNews/delRidersBrokeNewsDetail");
    }

    /**
     * The red-dot count and switch endpoints share the broke-news segment, though their action
     * names refer to a user account rather than a news item.
     */
    public static String getRedDotNumUrl() {
        return buildUrl("/ridersBrokeNews/getRedDotNumByUserAccount");
    }

    public static String getUpdateRedDotSwitchUrl() {
        return buildUrl("/ridersBrokeNews/updateRedDotSwitch");
    }

    /**
     * The cyclists and recent-news getters follow the same parameterless pattern; identifiers for
     * a specific entry go in the request, not in these strings.
     */
    public static String getCyclistsBrokeMainListUrl() { return buildUrl("/cyclistsBroke/getCyclistsBrokeMainList"); }

    public static String getRecentNewsListUrl() { return buildUrl("/recentNews/getRecentNewsList"); }

    public static String getRecentNewsModelUrl() { return buildUrl("/recentNews/getRecentNewsModel"); }

    public static String getAddCyclistsBrokeUrl() { return buildUrl("/cyclistsBroke/addCyclistsBroke"); }

    public static String getNearbyCyclistsUrl() { return buildUrl("/cyclistsBroke/getNearbyCyclists"); }

    public static String getAddCyclistsBrokeDiscussUrl() { return buildUrl("/cyclistsBroke/addCyclistsBrokeDiscuss"); }

    public static String getCancelThumbUpUrl() { return buildUrl("/cyclistsBroke/cancelThumbUp"); }

    public static String getSpecifiedWayServiceAreaListUrl() { return buildUrl("/service/specifiedWayServiceAreaList");}

    /**
     * Called by RongCloudConnector to fetch a fresh token after the IM client rejects the current
     * one.
     */
    public static String getRongCloudTokenUrl() { return buildUrl("/user/selectRongCloudToken"); }

    public static String getCateSpecialColumnInfoUrl() {return buildUrl("/cateSpecialColumn/getCateSpecialColumnInfo");}

    public static String getGasInfoUrl() {return buildUrl("/cateSpecialColumn/getGasInfo");}
    public static String getParkInfoUrl() {return buildUrl("/cateSpecialColumn/getParkInfo");}
    public static String getMaintainInfoUrl() {return buildUrl("/cateSpecialColumn/getMaintainInfo");}

    /**
     * The ForMore variants are parallel paths to the three getters above; each pair differs only
     * by that suffix.
     */
    public static String getGasInfoForMoreUrl() {return buildUrl("/cateSpecialColumn/getGasInfoForMore");}
    public static String getParkInfoForMoreUrl() {return buildUrl("/cateSpecialColumn/getParkInfoForMore");}
    public static String getMaintainInfoForMoreUrl() {return buildUrl("/cateSpecialColumn/getMaintainInfoForMore");}

    public static String getCateSpecialColumnDetailInfoUrl() {return buildUrl("/cateSpecialColumn/getCateSpecialColumnDetailInfo");}

    public static String getShopEvaluateListUrl() {return buildUrl("/cateSpecialColumn/getShopEvaluateList");}

    public static String getAddServiceAreaShopEvaluateInfoUrl() {return buildUrl("/cateSpecialColumn/addServiceAreaShopEvaluateInfo");}

    /**
     * The map depot and delete getters close the special-column and cyclists groups with the same
     * base-plus-path rule as every other getter.
     */
    public static String getMapDepotInfoUrl() {return buildUrl("/cateSpecialColumn/getMapDepotInfo");}

    public static String getDeleteCyclistsBrokeMainUrl() {return buildUrl("/cyclistsBroke/deleteCyclistsBrokeMainByMainId");}

    /**
     * Builds the same path as getPaymentDataUrl.
     */
    public static String getPaymentDataDirectUrl(){
        return buildUrl("/order/getPaymentData");
    }

}
