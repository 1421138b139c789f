/*
 * Wraps the AMap location client as one lazily created instance that takes a single fix per start
 * and keeps the latest result. requestLocation stores the callback and calls startLocation.
 * startLocation discards any existing client and starts a new one with the options built in the
 * constructor. The client's first result goes to handleLocation. On error code 0, handleLocation
 * fills lastLocation and notifies the callback; otherwise it reports the error. stopLocation then
 * unregisters the listener, drops the callback and destroys the client, so every request needs a
 * fresh callback.
 */
package com.gallalia.expressway.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gallalia.expressway.application.ExApplication;

/**
 * 高德定位服务的封装类
 *
 */
public class AmapLocationHelper implements AMapLocationListener {

    /**
     * 定位服务
     */
    private AMapLocationClient client;

    /**
     * 定位参数的配置类
     */
    private AMapLocationClientOption clientOption;

    /**
     * 定位信息回调接口
     */
    private LocationCallback callback;

    /**
     * 最新一次定位请求获取到的位置信息
     */
    private LocationInfo lastLocation;

    /**
     * The options are built once here and reused for every client that startLocation creates.
     */
    private AmapLocationHelper() {
        initOption();
    }

    /**
     * The first call creates the shared instance, and later calls return the same object with its
     * callback and last result.
     */
    public static AmapLocationHelper getInstance() {
        if (instance == null) {
            instance = new AmapLocationHelper();
        }
        return instance;
    }

    private static AmapLocationHelper instance;

    /**
     * 开始获取位置信息
     */
    public void startLocation() {
        // An existing client is torn down first, so only one client at a time reports to this
        // listener.
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stopLocation();
            destroyClient();
        }
        // A new client is built on the application context, not on any caller's context.
        client = new AMapLocationClient(ExApplication.getInstance().getApplicationContext());
        client.setLocationOption(clientOption);
        client.setLocationListener(this);
        client.startLocation();
    }

    /**
     * 开始定位服务
     *
     * @param callback
     */
    public void requestLocation(LocationCallback callback) {
        // The callback must be stored before starting; startLocation() alone only keeps the result.
        this.callback = callback;
        startLocation();
    }

    /**
     * 停止定位服务，并销毁定位服务对象
     */
    public void stopLocation() {
        // 停止定位
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stopLocation();
            // The callback is dropped only when a client existed; destroyClient below runs either
            // way.
            callback = null;
        }
        destroyClient();
    }

    /**
     * 停止定位服务并且销毁定位服务对象
     */
    public void destroyClient() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    /**
     * 返回最后一次请求获取到的位置信息
     * @return 返回最后一次定位获取到的定位信息，如果没有则返回null
     */
    public LocationInfo getLastLocation(){
        // The value survives stopLocation. Only a later successful fix or clearLastLocation
        // replaces it.
        return lastLocation;
    }

    /**
     * 清除最后一次请求获取到的定位信息
     */
    public void clearLastLocation(){
        lastLocation = null;
    }

    /**
     * 对定位选项进行一些定制
     */
    private void initOption() {
        clientOption = new AMapLocationClientOption();

        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 定位模式，高精度模式
        clientOption.setGpsFirst(false);// 是否优先使用GPS
        clientOption.setHttpTimeOut(30 * 1000);// 联网的超时时间
        // The client runs in continuous mode every 2 seconds, but onLocationChanged stops it after
        // the first result, so each start yields one fix.
        clientOption.setInterval(2 * 1000);//连续定位间隔时间
        clientOption.setNeedAddress(true); //是否获取地址信息
        clientOption.setOnceLocation(false);//是否单次定位
        clientOption.setOnceLocationLatest(true);
        // The protocol is set through a static method, so it is not tied to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置定位协议
        clientOption.setSensorEnable(false);//是否返回手机的传感器信息
        clientOption.setWifiScan(true);//是否开启wifi扫描
        clientOption.setLocationCacheEnable(true);//是否使用定位缓存
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Handling must run before stopLocation, because stopLocation clears the callback that
        // handleLocation notifies.
        handleLocation(aMapLocation);
        // 收到定位结果后，关闭定位服务
        stopLocation();
    }

    /**
     * 定位后对返回结果的具体处理
     *
     * @param aMapLocation
     */
    private void handleLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Only error code 0 counts as success. A new LocationInfo then replaces lastLocation
            // with its locTime left at 0.
            if (aMapLocation.getErrorCode() == 0) {
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                String addr = aMapLocation.getAddress();
                lastLocation = new LocationInfo(addr, lat, lng);
                lastLocation.setProvince(aMapLocation.getProvince());
                lastLocation.setCity(aMapLocation.getCity());
                lastLocation.setDistrict(aMapLocation.getDistrict());
                lastLocation.setStreet(aMapLocation.getStreet());
                if (callback != null)
                    callback.onLocationReceived(aMapLocation, lastLocation);
            } else if (callback != null) {
                // The message joins the error info and the location detail with no separator. A
                // null location produces no callback at all.
                callback.onLocationFailed(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo() + aMapLocation.getLocationDetail());
            }
        }
    }
}
