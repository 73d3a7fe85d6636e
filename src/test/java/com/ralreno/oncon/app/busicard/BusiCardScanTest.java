package com.ralreno.oncon.app.busicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.BusiCard;
import com.ralreno.testing.LocalServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BusiCardManager;

/** A card is scanned from a picture of its QR code (vCard or MECARD) and opened as a new card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusiCardScanTest {

    /**
     * Writes a PNG to the cache directory: a 300×300 QR code of the text, black on white. Null
     * text gives a blank 200×200 image with no code in it.
     */
    private static String picture(String text) throws Exception {
        File file = File.createTempFile("card", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        if (text == null) {
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
            return file.getPath();
        }
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /**
     * Starts the scan, answers the scanner with the picture's path, and returns the card from the
     * intent that follows. If no card screen opens within the wait, it returns null.
     */
    private static BusiCard scan(BusiCardActivity screen, String text) throws Exception {
        BusiCardManager.startScan(screen);
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("path", picture(text)));
        // The first activity started after the result is dropped; the card is read from the next
        // one.
        shadowOf(screen).getNextStartedActivity();
        Intent[] opened = new Intent[1];
        LocalServer.waitUntil(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return opened[0] == null ? null : (BusiCard) opened[0].getSerializableExtra("data");
    }

    @Test
    public void aScannedVCardOrMeCardOpensAsANewCardAndAPictureWithoutOneOpensNothing() throws Exception {
        AccountData.getInstance().setUsername("13900000010");
        BusiCardActivity screen = Robolectric.buildActivity(BusiCardActivity.class).setup().get();

        BusiCard card = scan(screen, "BEGIN:VCARD\nVERSION:3.0\nN:Li;Lei\nFN:Li Lei\nORG:Acme;Sales\nTITLE:Manager\n"
                + "TEL;TYPE=CELL:13800000010\nEMAIL:lilei@acme.example\nEND:VCARD");
        assertEquals("Li Lei", card.name);
        assertEquals("13800000010", card.mobile);
        assertEquals("Acme", card.enterName);
        assertEquals("Sales", card.deptName);
        assertEquals("Manager", card.positionName);
        assertEquals("lilei@acme.example", card.email);
        Intent open = new Intent(screen, BusiCardDetailActivity.class).putExtra("data", card).putExtra("mode", "1");
        BusiCardDetailActivity detail = Robolectric.buildActivity(BusiCardDetailActivity.class, open).setup().get();
        assertEquals("Li Lei", ((EditText) detail.findViewById(R.id.name)).getText().toString());

        card = scan(screen, "MECARD:N:Han,Meimei;TEL:13800000011;EMAIL:hm@example.org;;");
        // The MECARD name "Han,Meimei" is joined without a separator.
        assertEquals("HanMeimei", card.name);
        assertEquals("13800000011", card.mobile);

        // A QR code that is neither a vCard nor a MECARD, and a picture with no code at all, both
        // open nothing.
        assertNull(scan(screen, "just a note"));
        assertNull(scan(screen, null));
    }
}
