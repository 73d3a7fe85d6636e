/*
 * Supplies home-screen ad and topic lists as static factories; each call returns a new, empty
 * ArrayList that the caller owns and may fill. getTopics reads three string arrays through
 * MyApplication.getInstance(), so the application instance must exist first.
 */
package com.ralreno.oncon.app.home.model;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class EpTestData {

   public static boolean DEBUG = false;

    public static ArrayList<EpAdM> getAds() {
        ArrayList<EpAdM> list = new ArrayList<EpAdM>();

        return list;
    }

    public static ArrayList<EpTopicM> getTopics() {
        ArrayList<EpTopicM> list = new ArrayList<>();

        String[] ep_topic_url = MyApplication.getInstance().getResources().getStringArray(R.array.ep_topic_url);
        String[] ep_topic_title = MyApplication.getInstance().getResources().getStringArray(R.array.ep_topic_title);
        String[] ep_topic_type = MyApplication.getInstance().getResources().getStringArray(R.array.ep_topic_type);

        return list;
    }


}
