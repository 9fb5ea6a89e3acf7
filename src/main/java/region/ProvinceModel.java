/*
 * Root of the region tree, holding a code, a name and a list of CityModel children.
 */
package region;

import java.util.List;

public class ProvinceModel {
    private String code;
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        // Printing a province also prints every city and, through CityModel.toString, each city's
        // district list. code is left out at each level.
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }


}
