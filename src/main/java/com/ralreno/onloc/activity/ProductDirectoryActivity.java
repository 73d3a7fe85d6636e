/*
 * Shows a product directory as a tree, one level at a time. Each level is the list of directory
 * rows whose parent node matches the current node, read from ProductCatalogDbAdapter starting at
 * "root". Visited levels are cached by depth in mMap, with their parent node in pMap, so going
 * back redraws from the cache while going down reads the database once per tap. A row with no
 * children opens ProductActivity for that group instead. The refresh button fetches groups over
 * the network and posts the outcome to mHandler; a keyword search swaps the shown rows for
 * database matches and sets search_in_out to 1 until it is cleared.
 */
package com.ralreno.onloc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.onloc.adapter.ProductDirectoryAdapter;
import com.ralreno.onloc.database.ProductCatalogDbAdapter;
import com.ralreno.onloc.entry.ProductDirectoryBean;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.RefreshRightTitleView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.StringUtils;

public class ProductDirectoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

   RefreshRightTitleView title;

   SearchBar      search_bar;
   private EditText search_word;

   private ListView         productdir_list_list;
   private TextView product_tv;

   private ProductCatalogDbAdapter dbAdapter;
   private ProductDirectoryAdapter                  productDir_adap;

   private ArrayList<ProductDirectoryBean>     productDirList;
   private ArrayList<ProductDirectorytoProductBean> productList;

   /**
    * The list the adapter actually holds; setValues and doSearch refill this same object instead
    * of replacing it.
    */
   ArrayList<ProductDirectoryBean>                  alneed;

   private static final int MESSAGE_NETWORK_OVER = 1;
   public  static final int MESSAGE_SUCCESS      = 0;

   private static final int MESSAGE_UPDATE_SEARCH = 1001;
   private static final int MESSAGE_UPDATE_ALL    = 1002;
   
   /**
    * Node id whose children form the shown level; it starts at the top and then follows the tapped
    * row's selfnode.
    */
   private String                                   parentnode = "root";      
   /**
    * Depth of the shown level, 0 at the top; its decimal string is the key into mMap and pMap,
    * e.g. the second level is stored under "1".
    */
   private int which=0;
   /**
    * Maps a depth key to that level's ArrayList<ProductDirectoryBean>, which setValues and go_back
    * cast back on read.
    */
   private HashMap<String, Object> mMap = new HashMap<String, Object>();
   /**
    * Maps a depth key to the parent node used for that level, so go_back can restore parentnode
    * together with the list.
    */
   private HashMap<String, String> pMap = new HashMap<String, String>();
   /**
    * loadLevel reloads the current level from the database, storeLevel stores the loaded list at
    * the current depth, and redrawOnResume makes onResume redraw after returning from
    * ProductActivity.
    */
   boolean loadLevel = true;
   boolean storeLevel = true;
   boolean redrawOnResume = false;
   @Override
   public void onCreate(Bundle savedInstanceState) {
      context = this;
      super.onCreate(savedInstanceState);
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // Set when a leaf row launched ProductActivity; the redraw shows mMap's entry for the
      // current depth again, re-reading the database first only if loadLevel is still true.
      if (redrawOnResume) {
         setValues();
      }
      
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      clear();
   }

   @Override
   public void initAbility() {
   }

   @Override
   public void initContentView() {
      setContentView(R.layout.w_product_directory_list);
   }

   @Override
   public void initViews() {
      title = (RefreshRightTitleView) findViewById(R.id.title);
      title.setTitle(getResources().getString(R.string.title_product_director));

      search_bar = (SearchBar) findViewById(R.id.search_bar);

      search_word = (EditText) findViewById(R.id.search_word);
      search_word.setHint(R.string.w_search_key);

      productdir_list_list = (ListView) findViewById(R.id.productdir_list_list);
      productdir_list_list.setCacheColorHint(0);
      
      //群组为空
      product_tv = (TextView) findViewById(R.id.product_tv);
   }

   @Override
   public void setListeners() {
      productdir_list_list.setOnItemClickListener(this);

      title.setLeftImageOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            go_back();
         }
      });

      title.setRightImageOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The right title image starts a network fetch of product groups.
            startRequestData();
         }
      });
      
      search_bar.onSearchListener = new SearchBar.OnSearchListener() {
         
         @Override
         public void search() {
            doSearch();
         }
         
         @Override
         public void clear() {
            // Clearing the search box resets the list only when search results are on screen.
            if(search_in_out == 1){
               clearSearch();
            }
         }
      };
   }

   final void startRequestData() {
      // The callback hands its result to mHandler instead of touching views; mHandler is bound to
      // the thread that created the activity, so the title and list updates run there.
      NetInterfaceWithUI NetInterface = new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
         @Override
         public void finish(NetInterfaceStatusDataStruct result) {
            // Status "1" counts as success; any other status sends the server's message as
            // Message.obj for publicDilog to show.
            if ("1".equals(result.getStatus())) {
               mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
            } else {
                  Message m = new Message();
                  m.what = MESSAGE_NETWORK_OVER;
                  m.obj = result.getMessage();
                  mHandler.sendMessage(m);
            }
         }
      });
      NetInterface.productGroupGet();
      title.startRefreshAnimation();
   }

   @Override
   public void setKeyCodeBackAnim() {
      this.keyCodeBackInAnim = R.anim.w_hold;
      this.keyCodeBackOutAnim = R.anim.w_activity_scale_out;
   }

   Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         title.endRefreshAnimation();
         switch (msg.what) {

            case MESSAGE_NETWORK_OVER:
               publicDilog(msg);
               break;
            // Success clears the search text and sets the flags for a full database read stored at
            // the current depth; which and parentnode are left unchanged, so that read targets the
            // current level.
            case MESSAGE_SUCCESS:
               search_bar.searchEdit.setText("");
               loadLevel = true;
               storeLevel = true;
               redrawOnResume = false;
               onRefresh();
               break;
            case MESSAGE_UPDATE_SEARCH:
               if(search_in_out == 1){
                  doSearch();
               }
               break;
            // Outside search mode this takes the same path as a successful fetch.
            case MESSAGE_UPDATE_ALL:
               if (search_in_out == 1) {
                  doSearch();
               } else {
                  mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
               }
               break;
            default:
         }
      }
   };
   @Override
   public void onRefresh() {
      super.onRefresh();
   }

   @Override
   public void setValues() {

      // When loadLevel is false, productDirList was already set by onItemClick or go_back, so no
      // database read happens.
      if (loadLevel) {
         // Fetched here so that onItemClick, which has no lookup of its own, can use it after the
         // first load.
         dbAdapter = (ProductCatalogDbAdapter) MyApplication.getInstance().dbManager.getDbAdapter("ProductCatalogDbAdapter");

         productDirList = dbAdapter.selectProductDirectoryListtoParentnode(parentnode);
      }
      // A null or empty result is never cached. Example: descending from depth 0 sets which to 1,
      // so the children list and their parent node are both stored under "1".
      if (storeLevel) {
         if (productDirList != null && productDirList.size() > 0) {
            pMap.put(""+which ,parentnode);
            mMap.put("" +which, productDirList);
         }
      }
      // The screen draws the cached list for the current depth, not productDirList itself; with
      // nothing cached at all, the empty-group text is shown instead.
      if (mMap != null && mMap.size() > 0) {
         productdir_list_list.setVisibility(View.VISIBLE);
         product_tv.setVisibility(View.GONE);
         if (alneed == null) {
            alneed = new ArrayList<ProductDirectoryBean>();
         } else {
            alneed.clear();
         }
         
         // The cached entries are copied into alneed, so clearing alneed later does not empty the
         // cached level.
         ArrayList<ProductDirectoryBean> tmpProductDir = (ArrayList<ProductDirectoryBean>) mMap.get(""+which);
         alneed.addAll(tmpProductDir);
         // The adapter is created once; later calls hand it the same alneed and notify it.
         if (productDir_adap == null) {
            productDir_adap = new ProductDirectoryAdapter(this, alneed);
            productdir_list_list.setAdapter(productDir_adap);
         } else {
            productDir_adap.setmList(alneed);
            productDir_adap.notifyDataSetChanged();
         }
      } else {
         productdir_list_list.setVisibility(View.GONE);
         product_tv.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Empties both caches and both lists, but leaves the depth, parent node and flags as they are.
    */
   public void clear() {
      if (mMap != null) {
         mMap.clear();
      }
      if (pMap != null) {
         pMap.clear();
      }
      
      if (productDirList != null) {
         productDirList.clear();
      }
      if (alneed != null) {
         alneed.clear();
      }
   }

   /**
    * At depth 0 this leaves the screen. Otherwise it goes up one level from the cached lists, with
    * storeLevel off so the level is not stored again.
    */
   final void go_back() {
      // At the top level the caches are emptied as well, because the screen is closing.
      if (which == 0) {
         finish();
         //HashMap清空
         mMap.clear();
         pMap.clear();
      } else {
         // Example: at depth 2, back sets which to 1 and restores mMap["1"] and pMap["1"], the
         // list and parent shown before the second tap.
         which--;
         
         storeLevel = false;
         productDirList = (ArrayList<ProductDirectoryBean>) mMap.get("" + which);
         
         parentnode = pMap.get(""+which);
         setValues();
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch (search_in_out) {
         case 0:
         case 1:
            ProductDirectoryBean productdir;
            productdir = new ProductDirectoryBean();
            // The position is looked up in the list the adapter currently shows.
            productdir = alneed.get(position);

            String selfnode = productdir.getProduct_selfnode();
            // The tapped row's children are read first; whether any exist decides between going
            // one level deeper and opening the product list.
            productDirList = dbAdapter.selectProductDirectoryListtoParentnode(selfnode);
            if (productDirList != null && productDirList.size() > 0) {
               parentnode = selfnode;
               which++;
               // loadLevel false keeps setValues from reading these children again, since
               // productDirList already holds them.
               loadLevel = false;
               storeLevel = true;
               setValues();
            } else {
               // The screen redraws on return, and storeLevel stays false so the current level is not
               // stored twice.
               redrawOnResume = true;
               storeLevel = false;
               Intent intent = new Intent();
               intent.setClass(this, ProductActivity.class);
               Bundle pBundle = new Bundle();
               pBundle.putString("groupid", productdir.getProduct_groupid());
               pBundle.putString("groupname", productdir.getProduct_groupname());
               pBundle.putString("groupcount", productdir.getProduct_productcount());

               intent.putExtras(pBundle);
               startActivity(intent);
            }
            break;

      }
   }
   
   final void doSearch() {
      // The keyword is trimmed first, so a box holding only spaces counts as empty and shows the
      // no-keyword toast.
      String str = StringUtils.trim(search_bar.searchEdit.getText().toString());
      if (!StringUtils.isEmpty(str)) {
         //搜索
         dbAdapter = (ProductCatalogDbAdapter) MyApplication.getInstance().dbManager.getDbAdapter("ProductCatalogDbAdapter");
         ArrayList<ProductDirectoryBean> list = dbAdapter.search(str);
         if (list != null && list.size() > 0) {
            // This relies on productDir_adap, which only setValues creates, so a level must have
            // been drawn before a search can fill it.
            alneed.clear();
            alneed.addAll(list);
            productDir_adap.setmList(alneed);
            productDir_adap.notifyDataSetChanged();
            // Only a non-empty result enters search mode; no match leaves the current list and
            // mode unchanged.
            search_in_out = 1;
         } else {
            toastToMessage(R.string.no_search_data);
         }
      } else {
         toastToMessage(R.string.no_search_word);
      }
   }

   final void clearSearch() {
      // Leaving search mode reuses the success path, which clears the box and resets the flags.
      search_in_out = 0;
      mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
   }
   
   /**
    * 0 while browsing levels and 1 while search results are shown; it changes what the back key
    * and the search box's clear action do.
    */
   int search_in_out = 0;
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (search_in_out) {
         case 1:
            // In search mode back leaves the search but still returns false, so the key is not
            // reported as handled.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               clearSearch();
            }
            break;
         case 0:
            // While browsing, back climbs one level, or closes the screen at depth 0, and returns
            // true to consume the key.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               go_back();
               return true;
            }
      }
      return false;
   }
}
