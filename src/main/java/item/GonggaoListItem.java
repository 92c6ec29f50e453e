/*
 * Mutable holder of six String properties for one list row, each null until set, with plain
 * getters and setters.
 */
package item;

/**
 * 公告/活动列表的一行。
 */
public class GonggaoListItem {
    private String id;
    private String title;
    private String content;
    private String time;
    /**
     * type and leixing are two separate fields. Nothing here ties one to the other, so each must
     * be set on its own and can differ.
     */
    private String type;
    private String leixing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }
}
