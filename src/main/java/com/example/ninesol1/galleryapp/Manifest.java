/*
 * Exposes one permission name string as a constant under a nested permission class.
 */
package com.example.ninesol1.galleryapp;

public final class Manifest
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.scrapbook.gallery.vault.editphotos.album.folder.permission.C2D_MESSAGE";
    }
}
