/*
 * Holder of three String properties with no validation. Each getter returns whatever was last set,
 * or null.
 */
package item;

/**
 * 注册时选择的住址：data 为所选小区/房间，guanxi 为与业主的关系，jiaose 为角色。
 */
public class ChengshiItem {
    /**
     * The whole selection is held in one String rather than in separate ids.
     */
    private String data;
    private String guanxi;
    private String jiaose;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGuanxi() {
        return guanxi;
    }

    public void setGuanxi(String guanxi) {
        this.guanxi = guanxi;
    }

    public String getJiaose() {
        return jiaose;
    }

    public void setJiaose(String jiaose) {
        this.jiaose = jiaose;
    }
}
