package com.example.ninesol1.galleryapp.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPref {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int PRIVATE_MODE = 0;
    private Context context;
    public ArrayList<String> privateFilespaths;
    private static final String PREF_NAME = "selfie_expert_preference";

    public SharedPref(Context context) {

        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    public void setFirstRun(boolean isFirstRun) {
        editor.putBoolean("first_run", isFirstRun);
        editor.commit();
    }

    public Boolean getFirstRun() {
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
        return sharedPreferences.getString("answer_", "null");
    }

    public void savePasword(String password) {
        editor.putString("password", password);
        editor.commit();
    }

    public void setSignIn(boolean value) {
        editor.putBoolean("sign_in", value);
        editor.commit();
    }

    public Boolean getSignIn() {
        return sharedPreferences.getBoolean("sign_in", false);
    }

    public String getpassword() {
        return sharedPreferences.getString("password", "");
    }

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
        if (json.isEmpty()) {
            arrayItems = new ArrayList<String>();
        } else {

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();

            arrayItems = gson.fromJson(json, type);
        }
        return arrayItems;
    }

    public void setPrivateItemPaths(ArrayList<String> filespaths) {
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
