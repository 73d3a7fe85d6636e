/*
 * Loads every announcement row from the adapter registered as "AnnounceDbAdapter" and turns each
 * row into an Announce object. The adapter is looked up in initDatabase, which the base
 * constructor runs, so getAll works as soon as the object exists.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.database.AnnounceDbAdapter;
import com.ralreno.onloc.entry.Announce;

import java.util.ArrayList;

public class AnnounceAbility extends BaseAbility {

    private AnnounceDbAdapter dbAdapter;

    public AnnounceAbility(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatabase() {
        // The adapter comes from the application singleton, not from the activity's application
        // object as in the other abilities.
        dbAdapter = (AnnounceDbAdapter) MyApplication.getInstance().dbManager
                .getDbAdapter("AnnounceDbAdapter");
    }

    @Override
    public void initPreferences() {
    }

    @Override
    public void onDestroy() {
    }

    public ArrayList<Announce> getAll() {

        // Rows are read by position from 0 to getCount()-1, so an empty table gives an empty list.
        // Columns 0 to 8 map in order onto the fields set below, and the cursor is closed before
        // returning.
        Cursor announceCursor = dbAdapter.fetchAll();
        int recordSum = announceCursor.getCount();
        ArrayList<Announce> arrAnnounce = new ArrayList<Announce>();
        for (int i = 0; i < recordSum; i++) {
            announceCursor.moveToPosition(i);
            Announce textObj = new Announce();
            textObj.setNumber(announceCursor.getString(0));
            textObj.setStartTime(announceCursor.getString(1));
            textObj.setEndTime(announceCursor.getString(2));
            textObj.setTitle(announceCursor.getString(3));
            textObj.setContent(announceCursor.getString(4));
            textObj.setAccessoryName(announceCursor.getString(5));
            textObj.setAccessoryUrl(announceCursor.getString(6));
            textObj.setAccessoryUrl_local(announceCursor.getString(7));
            textObj.setFileType(announceCursor.getString(8));
            arrAnnounce.add(textObj);
        }
        announceCursor.close();

        return arrAnnounce;

    }

}
