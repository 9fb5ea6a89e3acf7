/*
 * Leaf level of the province → city → district tree. recommended is a primitive boolean, so it
 * reads false until set.
 */
package region;

public class DistrictModel {
    private String name;

    private String code;
    private boolean recommended ; //是否推荐区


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

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }
}
