/*
 * Declares a single no-argument callback, myAction, for implementers to run.
 */
package com.example.ninesol1.galleryapp.Interface;

public interface PasswordAccepted {

    public void myAction();
}
