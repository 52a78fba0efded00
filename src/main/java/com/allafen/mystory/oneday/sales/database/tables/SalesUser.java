/*
 * Holds one user row and derives a display title from its names. Room stores the eleven fields
 * through the getter and setter pairs, keyed by userId, while getTitle is computed on each call
 * and is not a column.
 */
package com.allafen.mystory.oneday.sales.database.tables;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.io.Serializable;

/**
 * The signed-in sales user, as the SalesUser table of SalesDatabase_Impl stores it.
 */
@Entity(tableName = "SalesUser")
public class SalesUser implements Serializable {
    /**
     * Primary key; starts empty so a new object meets the NonNull rule before setUserId is called.
     */
    @PrimaryKey
    @NonNull
    private String userId = "";
    private String userName;
    private String userDob;
    private String userFirstName;
    private String userLastName;
    private String userEmailAddress;
    private String userPhone;
    /**
     * Primitive long, so a value that was never set is 0 rather than null.
     */
    private long modifiedEp;
    private String uploadPath;
    private String logoUrl;
    private String role;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDob() {
        return userDob;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public long getModifiedEp() {
        return modifiedEp;
    }

    public void setModifiedEp(long modifiedEp) {
        this.modifiedEp = modifiedEp;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }


    /**
     * The user's name as a title: first and last name, or the user name when both are empty. Not
     * stored.
     */
    public String getTitle() {
        // Nulls become empty strings so the concatenation never produces the literal text null.
        String first = userFirstName != null ? userFirstName : "";
        String last = userLastName != null ? userLastName : "";
        // trim drops the joining space when one name is missing. Example: first name X with last
        // name null gives X, while both null gives an empty title, so userName is returned, and
        // that may itself be null.
        String title = (first + " " + last).trim();
        return title.isEmpty() ? userName : title;
    }
}
