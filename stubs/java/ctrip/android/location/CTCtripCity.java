// Stand-in for the location SDK's resolved city: the cities found for a position, nearest first.
package ctrip.android.location;

import java.util.ArrayList;

public class CTCtripCity {

    public static class CityEntity {
        public String CityID;
        public String CityName;

        public CityEntity(String cityID, String cityName) {
            CityID = cityID;
            CityName = cityName;
        }

        public String getCityID() {
            return CityID;
        }

        public String getCityName() {
            return CityName;
        }
    }

    public ArrayList<CityEntity> CityEntities = new ArrayList<>();

    public ArrayList<CityEntity> getCityEntities() {
        return CityEntities;
    }
}
