/*
 * Holds one feedback record together with the property office's reply as a flat set of string
 * fields plus two lists, and is Serializable so the whole record can be written out by Java object
 * serialization. images is a list of plain strings while reply_images is a list of Reply_images
 * objects with two strings each, so the two picture lists are read differently. Accessors only
 * store and return values; nothing here derives is_reply from reply_content or checks any field.
 */
package com.sellenex.bean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条意见反馈/表扬及物业的回复。
 */
public class Feedback_list implements Serializable {
    /**
     * Fixed at 1 so streams written earlier still load after fields are added or removed, with new
     * fields reading as null; changing this number makes older serialized records fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String feedback_id;
    private String type;
    private String member_id;
    private String room_id;
    private String room_address;
    private String owner_name;
    private String building_area;
    private String contact;
    private String content;
    /**
     * Serialization writes this list object as it is, so its runtime class must be serializable
     * too, as ArrayList is; a list that is not makes writing throw NotSerializableException.
     */
    private List<String> images;
    private String is_anonymous;
    /**
     * is_reply is its own string and nothing keeps it in step with reply_content or reply_time, so
     * a record may carry one without the others.
     */
    private String is_reply;
    private String reply_content;
    private String reply_time;
    private List<Reply_images> reply_images;
    private String post_time;
    private String post_ip;
    private String community_id;
    private String community_name;
    private String property_id;
    private String property_full_name;
    private String property_telephone;

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public List<Reply_images> getReply_images() {
        return reply_images;
    }

    public void setReply_images(List<Reply_images> reply_images) {
        this.reply_images = reply_images;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getPost_ip() {
        return post_ip;
    }

    public void setPost_ip(String post_ip) {
        this.post_ip = post_ip;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_full_name() {
        return property_full_name;
    }

    public void setProperty_full_name(String property_full_name) {
        this.property_full_name = property_full_name;
    }

    public String getProperty_telephone() {
        return property_telephone;
    }

    public void setProperty_telephone(String property_telephone) {
        this.property_telephone = property_telephone;
    }

    /**
     * Must implement Serializable because Feedback_list holds a list of these; without it,
     * serializing a record that has reply images throws NotSerializableException. It keeps its own
     * serialVersionUID of 1 for the same compatibility reason.
     */
    public static class Reply_images implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * file and file_ico are two separate strings per image, and either may be null.
         */
        private String file;
        private String file_ico;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getFile_ico() {
            return file_ico;
        }

        public void setFile_ico(String file_ico) {
            this.file_ico = file_ico;
        }
    }
}
