/*
 * Serializable record for a photo, holding an id, album, filename, date, location and path as
 * plain fields with getters and setters, plus a selection flag. Latitude and longitude are stored
 * as strings.
 */
package com.example.ninesol1.galleryapp.Model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private int id_;
    /**
     * Starts unselected. toggleChecked flips it, and same-package code can also set it directly.
     */
    boolean isChecked = false;
    private String album_;
    private String filename_;
    private String date_;
    private String latitude_;
    private String longitude_;
    private String path_;


    public PhotoModel(){

    }

    /**
     * Fills every field except filename_, which stays null until setFilename_ is called.
     */
    public PhotoModel(int id_,String album_,String date_,String latitude_,String longitude_,String path_){
        this.id_ = id_;
        this.album_ = album_;
        this.date_ = date_;
        this.latitude_ = latitude_;
        this.longitude_ = longitude_;
        this.path_ = path_;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void toggleChecked() {
        isChecked = !isChecked;
    }

    public String getFilename_() {
        return filename_;
    }

    public void setFilename_(String filename_) {
        this.filename_ = filename_;
    }

    public String getDate_() {
        return date_;
    }

    public void setDate_(String date_) {
        this.date_ = date_;
    }

    public String getPath_() {
        return path_;
    }

    public void setPath_(String path_) {
        this.path_ = path_;
    }


    public int getId_() {
        return id_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public String getAlbum_() {
        return album_;
    }

    public void setAlbum_(String album_) {
        this.album_ = album_;
    }

    /**
     * Reads and writes the same date_ field as getDate_ and setDate_.
     */
    public String getdate_() {
        return date_;
    }

    public void setdate_(String date_) {
        this.date_ = date_;
    }

    public String getLatitude_() {
        return latitude_;
    }

    public void setLatitude_(String latitude_) {
        this.latitude_ = latitude_;
    }

    public String getLongitude_() {
        return longitude_;
    }

    public void setLongitude_(String longitude_) {
        this.longitude_ = longitude_;
    }
}
