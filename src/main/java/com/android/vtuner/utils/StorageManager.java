package com.android.vtuner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.vtuner.crypto.BlowfishUtil;

/**
 * The directory's connection data: key, IV and base URLs as the source view stores them in the
 * default preferences ("key", "IV", "BASE", "BASE_BACKUP"), and the session key made from the
 * directory's token. Directory URLs carry the session key (ex45v), the app id (ak) and the device
 * id (mac) in that order, so the page range goes in before "mac".
 */
public class StorageManager {

    private static final StorageManager instance = new StorageManager();

    private String key;
    private String iv;
    private String base;
    private String baseBackup;
    private String sessionKey = "";

    public static StorageManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        SharedPreferences preferences = preferences(context);
        key = preferences.getString("key", null);
        iv = preferences.getString("IV", null);
        base = preferences.getString("BASE", null);
        baseBackup = preferences.getString("BASE_BACKUP", null);
        refresh(context);
    }

    public void refresh(Context context) {
        sessionKey = preferences(context).getString("sessionKey", "");
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * The session key is the token Blowfish-CBC-encrypted with the directory's key and IV.
     */
    public void save(Context context, String token) {
        try {
            sessionKey = BlowfishUtil.encrypt(iv, key, token);
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        preferences(context).edit().putString("sessionKey", sessionKey).commit();
    }

    /**
     * As save(context, token), and keeps the app id (source) the session was opened for.
     */
    public void save(Context context, String token, String source) {
        save(context, token);
        preferences(context).edit().putString("appId", source).commit();
    }

    /**
     * The login URL: with the session key in it, the directory confirms the session and lists the
     * session's stations.
     */
    public String load(Context context) {
        return buildUrl(context, "asp/browsexml/loginXML.asp?", false);
    }

    public String buildUrl(Context context, String path, boolean backup) {
        return (backup ? baseBackup : base) + path + "ex45v=" + sessionKey + getAppId(context) + getDeviceId(context);
    }

    public String appendParameter(String url, String parameter) {
        return url + "&" + parameter;
    }

    public String getAppId(Context context) {
        return "&ak=" + preferences(context).getString("appId", "");
    }

    public String getDeviceId(Context context) {
        return "&mac=" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
