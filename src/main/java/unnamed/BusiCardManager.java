package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralreno.oncon.app.busicard.BusiCardDetailActivity;
import com.ralreno.oncon.app.busicard.BusiCardScanActivity;
import com.ralreno.oncon.data.BusiCard;
import com.ralreno.oncon.data.db.BusiCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The user's business cards (名片夹): kept in the account's busicard table, opened in
 * BusiCardDetailActivity (request 1001) and scanned with BusiCardScanActivity (request 1002, the
 * picture's path comes back as "path"). A scanned picture is read through the QR code printed on
 * the card (vCard or MECARD).
 */
public class BusiCardManager {

    public interface LoadListener {
        void onLoaded(boolean success);
    }

    public interface ScanCallback {
        void scanBusiCard(boolean success, BusiCard card);
    }

    public interface AddListener {
        void onAdded(boolean result);
    }

    public interface UpdateListener {
        void onUpdated(boolean result);
    }

    public interface DeleteListener {
        void onDeleted(boolean result);
    }

    public static final int REQUEST_OPEN = 1001;
    public static final int REQUEST_SCAN = 1002;

    /** The cards read by the last load. */
    public ArrayList<BusiCard> cards = new ArrayList<BusiCard>();
    public LoadListener loadListener;

    private Activity activity;
    private BusiCardHelper store;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BusiCardManager(Activity activity) {
        this.activity = activity;
        this.store = new BusiCardHelper(AccountManager.getInstance().getDbName());
    }

    /** Opens card in the detail screen: mode "1" new, "2" view, "3" edit. */
    public static void openCard(Activity activity, BusiCard card, String mode) {
        Intent intent = new Intent(activity, BusiCardDetailActivity.class);
        if (card != null) {
            intent.putExtra("data", card);
        }
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_OPEN);
    }

    public static void startScan(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BusiCardScanActivity.class), REQUEST_SCAN);
    }

    /**
     * Reads every card into cards on a worker thread; loadListener hears of it on the main thread.
     * refresh asks for the table to be read again even when cards are already loaded.
     */
    public void load(final boolean refresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean reload = refresh || cards.isEmpty();
                final ArrayList<BusiCard> all = reload ? store.findAll() : null;
                final boolean result = !reload || all != null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reload) {
                            cards.clear();
                            if (all != null) {
                                cards.addAll(all);
                            }
                        }
                        if (loadListener != null) {
                            loadListener.onLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The cards whose name or enterprise contains keyword; every card for an empty keyword. */
    public List query(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return store.findAll();
        }
        return store.findAll(keyword);
    }

    public void addCard(BusiCard card, AddListener listener) {
        if (TextUtils.isEmpty(card.primarykey)) {
            card.primarykey = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(card.onconUUID)) {
            card.onconUUID = AccountManager.getInstance().getUsername();
        }
        store.add(card);
        cards.add(card);
        listener.onAdded(true);
    }

    public void updateCard(BusiCard card, UpdateListener listener) {
        store.upd(card);
        listener.onUpdated(true);
    }

    public void deleteCard(BusiCard card, DeleteListener listener) {
        store.delById(card.primarykey);
        cards.remove(card);
        listener.onDeleted(true);
    }

    /**
     * Reads the card in the picture at path on a worker thread and answers on the main thread:
     * success with the card's fields, or false when there is no picture or no card code in it.
     */
    public void scanImage(final String path, final ScanCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BusiCard card = readCard(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.scanBusiCard(card != null, card);
                    }
                });
            }
        }).start();
    }

    static BusiCard readCard(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return parseCard(result.getText());
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return null;
        }
    }

    /** A card from vCard ("BEGIN:VCARD") or MECARD ("MECARD:N:…;TEL:…;;") text, else null. */
    static BusiCard parseCard(String text) {
        if (text == null) {
            return null;
        }
        BusiCard card = new BusiCard();
        String trimmed = text.trim();
        if (trimmed.toUpperCase().startsWith("BEGIN:VCARD")) {
            for (String line : trimmed.split("\\r?\\n")) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String key = line.substring(0, colon).toUpperCase();
                int semi = key.indexOf(';');
                if (semi > 0) {
                    key = key.substring(0, semi);
                }
                String value = line.substring(colon + 1).trim();
                applyField(card, key, value);
            }
        } else if (trimmed.toUpperCase().startsWith("MECARD:")) {
            for (String part : trimmed.substring("MECARD:".length()).split(";")) {
                int colon = part.indexOf(':');
                if (colon > 0) {
                    applyField(card, part.substring(0, colon).toUpperCase(), part.substring(colon + 1).trim());
                }
            }
        } else {
            return null;
        }
        if (TextUtils.isEmpty(card.name) && TextUtils.isEmpty(card.mobile)) {
            return null;
        }
        return card;
    }

    private static void applyField(BusiCard card, String key, String value) {
        if ("FN".equals(key) || ("N".equals(key) && TextUtils.isEmpty(card.name))) {
            // vCard N is "family;given", MECARD N is "family,given"
            card.name = value.replace(";", "").replace(",", "");
        } else if ("TEL".equals(key) && TextUtils.isEmpty(card.mobile)) {
            card.mobile = value;
        } else if ("EMAIL".equals(key) && TextUtils.isEmpty(card.email)) {
            card.email = value;
        } else if ("ORG".equals(key)) {
            String[] org = value.split(";");
            card.enterName = org[0];
            if (org.length > 1) {
                card.deptName = org[1];
            }
        } else if ("TITLE".equals(key)) {
            card.positionName = value;
        }
    }
}
