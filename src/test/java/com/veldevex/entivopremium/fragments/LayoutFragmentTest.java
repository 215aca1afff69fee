/*
 * Tests genQrCode on its own, on a fragment that is never attached. It also provides readQr, which
 * MainActivityTest uses to decode whole cards.
 */
package com.veldevex.entivopremium.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldevex.entivopremium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutFragmentTest {

    /** Reads the QR code in the bitmap's pixels with zxing. */
    public static String readQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The copy uses the bitmap's width as the row stride, so row y starts at index y times the
        // width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // zxing throws when it finds no code, so readQr fails the test rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrCodeHasTheAskedSizeAndReadsBack() throws Exception {
        // A width and height that differ show that each requested dimension is kept.
        Bitmap qr = new LayoutFragment(R.layout.fragment_print, 1, null).genQrCode("ATTENDEE-0042", 200, 240);

        assertEquals(200, qr.getWidth());
        assertEquals(240, qr.getHeight());
        assertEquals("ATTENDEE-0042", readQr(qr));
    }

    @Test
    public void textTooLongForAQrCodeGivesNull() {
        // 8000 characters is more than even the largest QR version can hold.
        String text = new String(new char[8000]).replace('\0', 'x');

        assertNull(new LayoutFragment(R.layout.fragment_print, 1, null).genQrCode(text, 200, 200));
    }
}
