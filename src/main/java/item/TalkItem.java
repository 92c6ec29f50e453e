/*
 * Holds one topic list row, with its id, title, content, image and time, as Strings behind plain
 * accessors that do no parsing, so the time keeps whatever format it was set in and any ordering
 * by it must parse it first.
 */
package item;

/**
 * 话题列表的一行。
 */
public class TalkItem {
    private String id;
    private String title;
    private String content;
    private String img;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
