package areaselector;

import com.gallalia.expressway.onedollar.widget.addressselector.model.City;
import com.gallalia.expressway.onedollar.widget.addressselector.model.County;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Province;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Street;

import java.util.List;

/**
 * Supplies the four area levels to AreaSelectorBuilder. parentId is the areaCode of the item
 * chosen one level up. Each load answers through its callback, on the main thread.
 */
public interface AreaDataProvider {

    void loadProvinces(AreaDataCallback<Province> callback);

    void loadCities(int parentId, AreaDataCallback<City> callback);

    void loadCounties(int parentId, AreaDataCallback<County> callback);

    void loadStreets(int parentId, AreaDataCallback<Street> callback);

    interface AreaDataCallback<T> {
        void onDataLoaded(List<T> data);
    }
}
