package com.example.ninesol1.galleryapp.Activity;

/**
 * A private picture: shown as DetailImageActivity shows one, from its "filePath".
 */
public class PrivateDetailedImage extends DetailImageActivity {
}
