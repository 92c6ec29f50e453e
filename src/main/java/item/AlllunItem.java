/*
 * Mutable holder for one post row, made of five String properties with plain getters and setters,
 * each null until it is set.
 */
package item;

/**
 * 论坛帖子列表的一行。
 */
public class AlllunItem {
    private String id;
    private String title;
    private String content;
    private String fname;
    /**
     * The time is kept as text, not as a date type, so sorting or comparing by time means parsing
     * it first.
     */
    private String time;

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

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
