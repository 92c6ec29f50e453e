/*
 * Maps a phone contact to the ORMLite table Contact. id is generated on insert, and raw contact
 * id, display name, number and photo id are stored as columns.
 */
package com.sellenex.bean.DBbean;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手机通讯录中的一个联系人：联系人 id、显示名、号码、头像 id 和头像图片。
 * The photo is kept in memory only; it is not a column.
 */
@DatabaseTable(tableName = "Contact")
public class Contact {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * rawContactId and photoId are primitive longs, so an object with no value set holds 0, not
     * null.
     */
    @DatabaseField(canBeNull = true)
    private long rawContactId;
    @DatabaseField(canBeNull = true)
    private String displayName;
    @DatabaseField(canBeNull = true)
    private String number;
    @DatabaseField(canBeNull = true)
    private long photoId;
    private Bitmap photo;

    public Contact() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
