/*
 * Mutable holder of three String properties for one room, each null until set.
 */
package item;

/**
 * 小区中的一个房间。
 */
public class RoomItem {
    private String id;
    /**
     * The room's link to its community is only this id String. Nothing here checks that it matches
     * a real community.
     */
    private String community_id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
