/*
 * Builds and caches a group avatar by drawing up to four member heads in a two-by-two grid over a
 * background image. One shared instance holds the decoded background and placeholder images, the
 * spacing sizes, and a soft-reference cache capped at MAP_CAPACITY. loadHeadBitmap checks the
 * cache, falls back to the group's member list when no names are given, draws each head via
 * loadPersonHead and stores the result through putBitmapIntoMap.
 */
package com.ralreno.oncon.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CircleManager;
import unnamed.ImageCacheUtil;

/**
 * 群组拼接头像及其缓存
 */

public class GroupHeadBitmapData {

    public static final int MAP_CAPACITY = 50;

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * cache.
     */
    public static GroupHeadBitmapData instance;

    /**
     * Soft references let the garbage collector drop cached avatars under memory pressure, so a
     * present key can still yield null from get().
     */
    public HashMap<String, SoftReference<Bitmap>> mBitmapMap;

    public Bitmap groupbg;
    public Bitmap qmen;
    public int outspace;
    public int inspace;
    public int bgw;
    public int bgh;

    public NetInterface ni = new NetInterface();

    /**
     * Group ids in cache insertion order, kept in step with mBitmapMap so the first element is the
     * next to evict.
     */
    public ArrayList<String> keys;

    public static GroupHeadBitmapData getInstance() {
        if (instance == null) {
            instance = new GroupHeadBitmapData();
        }
        return instance;
    }

    public GroupHeadBitmapData() {
        groupbg = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.grouprenbg);
        qmen = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.qmen);
        outspace = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_out_space);
        inspace = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_in_space);
        keys = new ArrayList<>();
        mBitmapMap = new HashMap<>();
        bgw = groupbg.getWidth();
        bgh = groupbg.getHeight();
    }

    public Bitmap loadHeadBitmap(String groupid,ArrayList<String> names) {
        Bitmap groupBitmap = null;
        // A key whose soft reference has been cleared falls through, and the avatar is rebuilt.
        if (mBitmapMap.containsKey(groupid)) {
            groupBitmap = mBitmapMap.get(groupid).get();
            if (groupBitmap != null) {
                return groupBitmap;
            }
        }
        if (names == null || names.size() <= 0) {
            // With no names given, this requests a member query and then reads members from the
            // locally held group info; a non-null empty list passed in is filled in place.
            GroupManager.chatroom_members_query2(groupid);
            SIXmppGroupInfo st = CircleManager.getInstance().getGroupInfo(groupid);
            if (st == null || st.getAllMembers() == null || st.getAllMembers().size() <= 0) {
                return null;
            } else {
                if (names == null) {
                    names = new ArrayList<>();
                }
                names.addAll(st.getAllMembers());
            }
        }
        try {
            // Layout works in quarters: with bgw 100, outspace 4 and inspace 2, the first head
            // goes to (4,4)-(48,48) and the second to (52,4)-(96,48); only the first four names
            // are drawn.
            groupBitmap = Bitmap.createBitmap(bgw, bgh, groupbg.getConfig());
            Canvas canvas = new Canvas(groupBitmap);
            Rect src = new Rect();
            Rect dst = new Rect();
            canvas.drawBitmap(groupbg, 0, 0, null);
            // loadPersonHead substitutes the placeholder when no head is cached, so members
            // without an image still fill their slot.
            Bitmap personbitmap = loadPersonHead(names.get(0));
            src.left = 0;
            src.top = 0;
            src.right = personbitmap.getWidth();
            src.bottom = personbitmap.getHeight();
            dst.left = outspace;
            dst.top = outspace;
            dst.right = bgw / 2 - inspace;
            dst.bottom = bgh / 2 - inspace;
            canvas.drawBitmap(personbitmap, src, dst, null);
            if (names.size() > 1) {
                personbitmap = loadPersonHead(names.get(1));
                src.left = 0;
                src.top = 0;
                src.right = personbitmap.getWidth();
                src.bottom = personbitmap.getHeight();
                dst.left = bgw / 2 + inspace;
                dst.top = outspace;
                dst.right = bgw - outspace;
                dst.bottom = bgh / 2 - inspace;
                canvas.drawBitmap(personbitmap, src, dst, null);
            }
            if (names.size() > 2) {
                personbitmap = loadPersonHead(names.get(2));
                src.left = 0;
                src.top = 0;
                src.right = personbitmap.getWidth();
                src.bottom = personbitmap.getHeight();
                dst.left = outspace;
                dst.top = bgh / 2 + inspace;
                dst.right = bgw / 2 - inspace;
                dst.bottom = bgh - outspace;
                canvas.drawBitmap(personbitmap, src, dst, null);
            }
            if (names.size() > 3) {
                personbitmap = loadPersonHead(names.get(3));
                src.left = 0;
                src.top = 0;
                src.right = personbitmap.getWidth();
                src.bottom = personbitmap.getHeight();
                dst.left = bgw / 2 + inspace;
                dst.top = bgh / 2 + inspace;
                dst.right = bgw - outspace;
                dst.bottom = bgh - outspace;
                canvas.drawBitmap(personbitmap, src, dst, null);
            }
            // Reached only when every draw succeeds; if an exception or error is caught, a partly
            // drawn avatar is returned uncached, or null if createBitmap failed.
            putBitmapIntoMap(groupid, groupBitmap);
        } catch (Exception e) {

        } catch (Error error) {
        }
        return groupBitmap;
    }

    /**
     * Reads the cache only: returns null when the group is absent or its reference was cleared,
     * and never builds an avatar.
     */
    public Bitmap loadHeadBitmapFromCatch(String groupid) {
        Bitmap groupBitmap = null;
        if (mBitmapMap.containsKey(groupid)) {
            groupBitmap = mBitmapMap.get(groupid).get();
        }
        return groupBitmap;
    }


    public Bitmap loadPersonHead(String name) {
        Bitmap temp = HeadBitmapData.getInstance().loadHeadBitmapWithoutCheckUpdate(name);
        if (temp != null) {
            // Cached heads are rounded using the headimageview_round_width dimension; absent heads
            // use the unrounded qmen placeholder.
            temp = ImageCacheUtil.roundBitmap(temp, MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_round_width));
        } else {
            temp = qmen;
        }
        return temp;
    }


    /**
     * keys holds insertion order so keys.get(0) is the oldest entry; a repeated groupid moves its
     * key to the end.
     */
    synchronized public void putBitmapIntoMap(String groupid, Bitmap bitmap) {
        try {
            // Checking size before the put keeps the map at or below MAP_CAPACITY entries.
            if (mBitmapMap.size() >= MAP_CAPACITY) {
                String key = keys.get(0);
                mBitmapMap.remove(key);
                keys.remove(0);
                // The evicted bitmap is left to the garbage collector, since a view may still be showing it.
            }
            // Removing then re-adding moves an existing groupid to the newest position, so it is
            // evicted last.
            keys.remove(groupid);
            keys.add(groupid);
            mBitmapMap.put(groupid,
                    new SoftReference<Bitmap>(bitmap));

        } catch (Exception e) {
        }
    }
}
