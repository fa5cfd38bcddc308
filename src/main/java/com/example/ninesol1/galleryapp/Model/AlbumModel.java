/*
 * Holds an album's name and the path of its thumbnail file. Both are set through the two-argument
 * constructor or the setters and read through the getters. Being Serializable, an instance can be
 * written whole with Java serialization.
 */
package com.example.ninesol1.galleryapp.Model;

import java.io.Serializable;

public class AlbumModel implements Serializable{

    private String album_name;
    private String thumbnail_path;

    public AlbumModel() {
    }

    public AlbumModel(String album_name, String thumbnail_path) {
        this.album_name = album_name;
        this.thumbnail_path = thumbnail_path;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }
}
