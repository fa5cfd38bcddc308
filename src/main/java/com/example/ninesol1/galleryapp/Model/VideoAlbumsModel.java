/*
 * Serializable pair of a video album's name and its thumbnail path. Both fields are null when the
 * no-argument constructor is used.
 */
package com.example.ninesol1.galleryapp.Model;

import java.io.Serializable;

public class VideoAlbumsModel  implements Serializable {

    private String album_name,thumbnail_path;

    public VideoAlbumsModel(){
    }

    public VideoAlbumsModel(String album_name, String thumbnail_path) {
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
