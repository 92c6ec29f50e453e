/*
 * Mutable holder of four String properties for one review, each null until set.
 */
package item;

/**
 * 商品评价。
 */
public class PingjiaItem {
    /**
     * merber_name keeps its spelling. Renaming the field changes the key that a name-based mapper
     * such as Gson reads.
     */
    private String merber_name;
    private String content;
    /**
     * commstar is text, so drawing a star count from it needs a parse that copes with null.
     */
    private String commstar;
    private String addtime;

    public String getMerber_name() {
        return merber_name;
    }

    public void setMerber_name(String merber_name) {
        this.merber_name = merber_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommstar() {
        return commstar;
    }

    public void setCommstar(String commstar) {
        this.commstar = commstar;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
