/*
 * Keeps the app's settings in one private SharedPreferences file: first-run and sign-in flags, a
 * folder name, a question index and answer, a salted password hash, and three string lists held as
 * JSON. The scalar setters share the editor made in the constructor and commit at once. The list
 * methods open the same file again through the context and use Gson to turn each list into one
 * JSON string under its own key. savePassword stores the salted hash that hashPassword reproduces
 * for comparison.
 */
package com.example.ninesol1.galleryapp.Preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SharedPref {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private Context context;
    public ArrayList<String> privateFilespaths;
    /**
     * The instance and static methods all use this name, so they read and write the same file.
     */
    private static final String PREF_NAME = "selfie_expert_preference";

    public SharedPref(Context context) {

        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor serves every scalar setter; commit writes synchronously, and its boolean
        // result is ignored.
        editor = sharedPreferences.edit();
    }

    public void setFirstRun(boolean isFirstRun) {
        editor.putBoolean("first_run", isFirstRun);
        editor.commit();
    }

    public Boolean getFirstRun() {
        // Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
        // stored.
        return sharedPreferences.getBoolean("first_run", true);
    }

    public void setFolderNameDrive(String folder_name_drive) {
        editor.putString("folder_name", folder_name_drive);
        editor.commit();
    }

    public String getFolderNameDrive() {
        return sharedPreferences.getString("folder_name", "");
    }

    public void setQuestionNo(int index) {
        editor.putInt("questionindex", index);
        editor.commit();
    }

    public int getQuestionNo() {
        return sharedPreferences.getInt("questionindex", 0);
    }

    public void setAnswer(String ans) {
        editor.putString("answer_", ans);
        editor.commit();
    }

    public String getAnswer() {
        // With no answer stored, this returns the four-letter string "null", not a null reference.
        return sharedPreferences.getString("answer_", "null");
    }

    public void savePassword(String password) {
        // Each save draws a fresh 16-byte random salt, so the same password saved twice gives
        // different stored strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The stored value is "salt:hash" in Base64 without line breaks: 24 salt characters, a
        // colon and 44 hash characters, 69 in all. Base64 has no colon, so hashPassword can split
        // at the first one.
        editor.putString("password", hash(password, Base64.encodeToString(salt, Base64.NO_WRAP)));
        editor.commit();
    }

    /**
     * The stored form of a password entered now: the saved password's salt and the PBKDF2 hash,
     * so that the preferences never hold the password itself. With no password saved there is no
     * salt, and the entry is compared as it is.
     */
    public String hashPassword(String password) {
        String stored = getpassword();
        int colon = stored.indexOf(':');
        return colon > 0 ? hash(password, stored.substring(0, colon)) : password;
    }

    private static String hash(String password, String salt) {
        try {
            // PBKDF2 runs 10000 iterations and yields a 256-bit key of 32 bytes; the salt arrives
            // as Base64 and is decoded back to its raw bytes first.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // An unavailable algorithm becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public void setSignIn(boolean value) {
        editor.putBoolean("sign_in", value);
        editor.commit();
    }

    public Boolean getSignIn() {
        return sharedPreferences.getBoolean("sign_in", false);
    }

    public String getpassword() {
        // Returns the empty string when nothing is saved; it has no colon, so hashPassword then
        // returns the entry unchanged.
        return sharedPreferences.getString("password", "");
    }

    /**
     * Static, so it works without an instance; the list goes under "myJson", apart from the keys
     * the instance list methods use.
     */
    public static void saveData(Context context, ArrayList<String> mArrayList) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayList);
        editor.putString("myJson", json);
        editor.commit();
    }

    public static ArrayList<String> loadSharedPreferencesLogList(Context context) {
        ArrayList<String> arrayItems = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("myJson", "");
        // A missing key reads as "" and yields an empty list without calling Gson; a list saved as
        // null was written as the JSON text null and reads back as null.
        if (json.isEmpty()) {
            arrayItems = new ArrayList<String>();
        } else {

            // The anonymous subclass keeps the generic type ArrayList<String> at run time, so Gson
            // builds a list of strings.
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            arrayItems = gson.fromJson(json, type);
        }
        return arrayItems;
    }

    public void setPrivateItemPaths(ArrayList<String> filespaths) {
        // Uses a local editor from the stored context rather than the shared one; each call
        // replaces the whole list under "filesPaths".
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(filespaths);
        editor.putString("filesPaths", json);
        editor.commit();
    }

    public ArrayList<String> getPrivateItemsPaths() {

        ArrayList<String> arrayItems = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("filesPaths", "");
        if (json.isEmpty()) {
            arrayItems = new ArrayList<String>();
        } else {

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            arrayItems = gson.fromJson(json, type);
        }
        return arrayItems;
    }

    public void setPrivateAlbumsName(ArrayList<String> albumnames) {
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(albumnames);
        editor.putString("albumnames", json);
        editor.commit();
    }

    public ArrayList<String> getPrivateAlbumsName() {

        ArrayList<String> arrayItems = new ArrayList<>();
        SharedPreferences settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = settings.getString("albumnames", "");
        if (json.isEmpty()) {
            arrayItems = new ArrayList<String>();
        } else {

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            arrayItems = gson.fromJson(json, type);
        }
        return arrayItems;
    }

}
