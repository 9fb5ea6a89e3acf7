/*
 * Middle level of a province → city → district tree, holding a code, a name and the city's
 * districts.
 */
package region;

import java.util.List;

public class CityModel {
    private String code;
    private String name;
    private List<DistrictModel> districtList;

    public CityModel() {
    }


    /**
     * This constructor leaves code null. toString also leaves code out and prints the district
     * list through its own toString.
     */
    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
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

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", " +
                "districtList=" + districtList +
                "]";
    }
}
