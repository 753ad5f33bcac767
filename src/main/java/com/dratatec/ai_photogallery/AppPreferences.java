/*
 * Wraps one private SharedPreferences file that holds integer settings: the paging cursor (start
 * position, offset, total count) and the terms, purchase and ads flags. Each setter writes one key
 * with apply(), which updates the in-memory values at once and saves to disk in the background.
 * Each getter reads its key with a fixed default.
 */
package com.dratatec.ai_photogallery;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private SharedPreferences preferences;

    public AppPreferences(Context cnt) {
        preferences = cnt.getSharedPreferences("PHOTO_INISITED", Context.MODE_PRIVATE);
    }

    public void setStartPosition(int startPosition) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("START_POSITION", startPosition);
        editor.apply();
    }

    public int getStartPosition() {
        // Defaults to 10, so an untouched cursor starts at 10 with offset 0. These match the
        // values MainActivity writes when it resets the cursor after loading ends.
        return preferences.getInt("START_POSITION", 10);
    }

    public void setOffset(int offset) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("OFFSET", offset);
        editor.apply();
    }

    public int getOffset() {
        return preferences.getInt("OFFSET", 0);
    }

    public int getAcceptedTerms() {
        return preferences.getInt("ACCEPTED_TERMS", 0);
    }
    public void setAcceptedTerms(int acceptedTerms) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ACCEPTED_TERMS", acceptedTerms);
        editor.apply();
    }

    public void setIsPurchased(int isPurchased)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IS_PURCHASED", isPurchased);
        editor.apply();
    }

    public int getIsPurchased() {
        return preferences.getInt("IS_PURCHASED", 0);
    }


    public void setTotalObject(int totalObject)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("TOTAL_OBJECT", totalObject);
        editor.apply();
    }

    public int getTotalObject() {
        // A result of 0 means no total is recorded, and MainActivity keeps requesting pages while
        // it stays 0.
        return preferences.getInt("TOTAL_OBJECT", 0);
    }

    public int getAdsEnabled() {
        return preferences.getInt("ISADSENABLE", 0);
    }
    /**
     * Takes text but stores an int. Integer.parseInt throws NumberFormatException for null or
     * non-numeric text, and nothing is written in that case.
     */
    public void setAdsEnabled(String adsEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("ISADSENABLE", Integer.parseInt(adsEnabled));
        editor.apply();
    }


}
