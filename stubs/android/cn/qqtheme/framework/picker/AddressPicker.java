// Stand-in for AddressPicker (cn.qqtheme.framework.picker), which no registry serves: written from this app's calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog picking a province, a city of it and (unless hidden) a county of that city, from the
 * given provinces. OK reports the picked areas with true, cancel the current ones with false.
 */
public class AddressPicker extends ListPicker {

    /** An area of the list: its id and name. */
    public static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        private List<City> cities = new ArrayList<City>();

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        private List<County> counties = new ArrayList<County>();

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }

    public interface OnAddressPickListener {
        /** county is null when counties are hidden; isPicked is true for OK, false for cancel. */
        void onAddressPicked(Area province, Area city, Area county, boolean isPicked);
    }

    private final List<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private OnAddressPickListener listener;

    private Column provinceColumn;
    private Column cityColumn;
    private Column countyColumn;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Names of the areas selected when the dialog opens. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addColumns(LinearLayout row) {
        provinceColumn = new Column(row);
        cityColumn = new Column(row);
        if (!hideCounty) {
            countyColumn = new Column(row);
        }
        provinceColumn.setNames(names(provinces), indexOf(names(provinces), selectedProvince));
        fillCities(selectedCity, selectedCounty);
        provinceColumn.onSelected = new Runnable() {
            @Override
            public void run() {
                fillCities("", "");
            }
        };
        cityColumn.onSelected = new Runnable() {
            @Override
            public void run() {
                fillCounties("");
            }
        };
    }

    private void fillCities(String wantedCity, String wantedCounty) {
        List<City> cities = currentCities();
        cityColumn.setNames(names(cities), indexOf(names(cities), wantedCity));
        fillCounties(wantedCounty);
    }

    private void fillCounties(String wantedCounty) {
        if (countyColumn == null) {
            return;
        }
        List<County> counties = currentCounties();
        countyColumn.setNames(names(counties), indexOf(names(counties), wantedCounty));
    }

    private List<City> currentCities() {
        Province province = pick(provinces, provinceColumn);
        return province == null || province.getCities() == null ? new ArrayList<City>() : province.getCities();
    }

    private List<County> currentCounties() {
        City city = pick(currentCities(), cityColumn);
        return city == null || city.getCounties() == null ? new ArrayList<County>() : city.getCounties();
    }

    private static <A extends Area> A pick(List<A> areas, Column column) {
        return column.selected < areas.size() ? areas.get(column.selected) : null;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<String>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        return names;
    }

    @Override
    protected void onPicked(boolean submitted) {
        if (listener == null) {
            return;
        }
        Province province = pick(provinces, provinceColumn);
        City city = pick(currentCities(), cityColumn);
        County county = countyColumn == null ? null : pick(currentCounties(), countyColumn);
        listener.onAddressPicked(province, city, county, submitted);
    }
}
