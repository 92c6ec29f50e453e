package com.sellenex.loginactivity;

/**
 * One room of a unit, as community/room_list returns it: its id, number and the owner phones
 * (masked, as a JSON array) that the phone check can send a code to.
 */
public class Room_numberBean {

    private String room_id;
    private String room_number;
    private String owner_phone;

    public Room_numberBean(String room_id, String room_number, String owner_phone) {
        this.room_id = room_id;
        this.room_number = room_number;
        this.owner_phone = owner_phone;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public String getOwner_phone() {
        return owner_phone;
    }
}
