/*
 * Wraps one SharedPreferences file as a process-wide singleton, with string getters and setters
 * for login state, token, username, password, country, flag, first-login marker and URL.
 * getInstance must be called with a context before any other method; it opens the file once and
 * keeps it in a static field that every caller shares. Every public setter goes through setString,
 * which drops null keys or values and writes synchronously with commit. Every public getter
 * returns the caller's default when the key has never been written. clear removes all keys at
 * once.
 */
package com.ixreren.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SparkSharedPreferences {


    private static final int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static final String SHARED_PREF_NAME = "menuhub";

    public static final String TAG = SparkSharedPreferences.class.getName();
    private static SparkSharedPreferences _instance = null;
    /**
     * Static, so once the first getInstance call opens the file, contexts passed in later are
     * ignored.
     */
    private static SharedPreferences _pref;

    public final String ARABIC_FONT_REGULAR = "fonts/arbfonts_ge_ss_two_medium_5.otf";
    public final String ENGLISH_FONT_REGULAR = "fonts/helveticaneueregular.ttf";
    public final String ARABIC_FONT_BOLD = "fonts/ArbFONTS-GE_SS_Two_Bold_4.otf";
    public final String ENGLISH_FONT_BOLD = "fonts/helveticaneuebold.ttf";


    private SparkSharedPreferences() {

    }

    public static SparkSharedPreferences getInstance(Context context) {
        // _pref and _instance are set independently, each only while still null, so repeat calls
        // return the same object and file for the life of the process.
        if (_pref == null) {
            _pref = context.getSharedPreferences(SHARED_PREF_NAME, PRIVATE_MODE);
        }
        if (_instance == null) {
            _instance = new SparkSharedPreferences();
        }
        return _instance;
    }

    public void clear() {

        // Clears every key in the file, not only those listed in Keys, and commit returns only
        // after the write finishes.
        final SharedPreferences.Editor e = _pref.edit();
        e.clear();
        e.commit();

    }

    public void setCountryName(String value) {

        setString(Keys.COUNTRY_NAME.getLabel(), value);
    }

    public String getCountryName(String defaultValue) {

        return getString(Keys.COUNTRY_NAME.getLabel(), defaultValue);
    }

    public void setToken(String value) {

        setString(Keys.TOKEN.getLabel(), value);
    }

    public String getToken(String defaultValue) {

        return getString(Keys.TOKEN.getLabel(), defaultValue);
    }


    public void setCheckId(String value) {

        setString(Keys.CHECKID.getLabel(), value);
    }

    public String getCheckId(String defaultValue) {

        return getString(Keys.CHECKID.getLabel(), defaultValue);
    }


    /**
     * SplashScreen treats only the exact string "yes" as logged in; any other value, even "Yes",
     * counts as logged out.
     */
    public void setLogin(String value) {

        setString(Keys.ISLOGIN.getLabel(), value);
    }

    public String getLogin(String defaultValue) {

        return getString(Keys.ISLOGIN.getLabel(), defaultValue);
    }

    public void setFlagname(String value) {

        setString(Keys.FlAGNAME.getLabel(), value);
    }

    public String getFlagname(String defaultValue) {

        return getString(Keys.FlAGNAME.getLabel(), defaultValue);
    }

    public void  setUsername(String value){

        setString(Keys.USERNAME.getLabel(),value);
    }

    public String getUsername(String defaultValue){

        return getString(Keys.USERNAME.getLabel(),defaultValue);
    }

    public void  setPassword(String value){

        setString(Keys.PASSWORD.getLabel(),value);
    }

    public String getPassword(String defaultValue){

        return getString(Keys.PASSWORD.getLabel(),defaultValue);
    }


    public void  setFirstlogin(String value){

        setString(Keys.IsFirstTime.getLabel(),value);
    }

    public String getFirstlogin(String defaultValue){

        return getString(Keys.IsFirstTime.getLabel(),defaultValue);
    }

    public void  setUrl(String value){

        setString(Keys.URL.getLabel(),value);
    }

    public String  getUrl(String defaultValue){

        return getString(Keys.URL.getLabel(),defaultValue);
    }
    /***
     * SHARED PREFERENCE METHOD
     *
     */

    private void setString(String key, String value) {
        try {
            // A null value is skipped rather than removing the key, so setToken(null) leaves the
            // previous token stored.
            if (key != null && value != null && _pref != null) {
                final SharedPreferences.Editor e = _pref.edit();
                e.putString(key, value);
                e.commit();
            }
        } catch (Exception e) {
            // The value may be a password or token, so only the key is logged
            Log.e(TAG, "Unable to set " + key + " in shared preference", e);
        }
    }

    private void setInt(String key, int value) {
        try {
            if (key != null && _pref != null) {
                final SharedPreferences.Editor e = _pref.edit();
                e.putInt(key, value);
                e.commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set " + key + "= " + value + "in shared preference", e);
        }
    }

    private String getString(String key, String defValue) {
        // The stored value is returned when the key exists, and the default otherwise; for
        // example, getLogin("") on a fresh install returns "".
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getString(key, defValue);
        }
        return defValue;
    }

    private int getInt(String key, int defValue) {
        // Same pattern as getString, with the default also returned while _pref is null.
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getInt(key, defValue);
        }
        return defValue;
    }

    private void setBoolean(String key, boolean value) {
        try {
            if (key != null && _pref != null) {
                final SharedPreferences.Editor e = _pref.edit();
                e.putBoolean(key, value);
                e.commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to set " + key + "= " + value + "in shared preference", e);
        }
    }

    private boolean getBoolean(String key, boolean defValue) {
        if (_pref != null && key != null && _pref.contains(key)) {
            return _pref.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Keys which needs to be added to shared preferences file LABEL pertains
     * to the key against which data will be persisted in the shared preference
     */
    private enum Keys {

        /**
         * Labels are the names written to disk. For example, CHECKID is stored as "checkedid", so
         * renaming a label makes values already saved under the old name unreachable.
         */
        COUNTRY_NAME("country_name"),
        TOKEN("token"),
        CHECKID("checkedid"),
        ISLOGIN("login"),
        FlAGNAME("flagname"),
        USERNAME("username"),
        PASSWORD("password"),
        IsFirstTime("firstlogin"),
        URL("url");


        private String label;

        Keys(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }



}
