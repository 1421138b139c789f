package areaselector;

import com.gallalia.expressway.onedollar.widget.addressselector.model.City;
import com.gallalia.expressway.onedollar.widget.addressselector.model.County;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Province;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Street;

/**
 * Called when a county is chosen (street null), and again if a street is then chosen.
 */
public interface AreaSelectCallback {
    void onAreaSelected(Province province, City city, County county, Street street);
}
