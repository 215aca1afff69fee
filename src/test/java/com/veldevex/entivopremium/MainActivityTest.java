/*
 * Tests the screen through Launcher: the row labels, the title after a tap, the card in each mode,
 * and that a recreated screen shows the same card. Every test pairs fresh devices with the same
 * participant JSON.
 */
package com.veldevex.entivopremium;

import static com.veldevex.entivopremium.fragments.LayoutFragmentTest.readQr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The qr field holds the text that the card's QR code has to decode back to.
     */
    private static final String PARTICIPANT =
            "{\"name\":\"Ana Costa\",\"email\":\"ana.costa@example.org\",\"qr\":\"ATTENDEE-0042\"}";

    @Test
    public void rowsShowThePairedDevicesNames() {
        RecyclerView rows = Launcher.rows(Launcher.start(PARTICIPANT, 1, "Front desk", null, "Badge printer").get());

        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Front desk", ((TextView) rows.getChildAt(0)).getText().toString());
        // A device with no name shows the text "null" in its row.
        assertEquals("null", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Badge printer", ((TextView) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void tapOnARowSetsItsNameAsTitleAndShowsTheCard() {
        MainActivity activity = Launcher.start(PARTICIPANT, 1, "Front desk", "Badge printer").get();

        // Tapping row 1 picks the second device, so the title must come from the tapped row and
        // not from the first row.
        assertNotNull(Launcher.tap(activity, 1));
        assertEquals("Badge printer", activity.getTitle().toString());
    }

    /** Taps a row and checks the card's size and QR code. */
    private static Bitmap checkedCard(int mode) throws Exception {
        Bitmap card = Launcher.tap(Launcher.start(PARTICIPANT, mode, "Front desk", "Badge printer").get(), 0);

        // Modes 1 and 2 both have to produce a 270 by 576 bitmap.
        assertEquals(270, card.getWidth());
        assertEquals(576, card.getHeight());
        assertEquals("ATTENDEE-0042", readQr(card));
        return card;
    }

    @Test
    public void mode1GivesThePortraitCardWithQrAndText() throws Exception {
        Bitmap card = checkedCard(1);
        int dark = 0;
        // This counts pixels in rows 280 to 575 whose red channel is below 128. More than 100 dark
        // pixels there is taken to mean that the text was drawn below the QR code.
        for (int y = 280; y < 576; y++) {
            for (int x = 0; x < 270; x++) {
                dark += Color.red(card.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 100);
    }

    @Test
    public void mode2GivesTheTurnedCardWithQr() throws Exception {
        checkedCard(2);
    }

    @Test
    public void cardIsShownAgainWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> screen = Launcher.start(PARTICIPANT, 2, "Front desk");
        Bitmap card = Launcher.tap(screen.get(), 0);

        // sameAs compares pixels, so the recreated screen has to show the same card again without
        // a new tap.
        assertTrue(card.sameAs(Launcher.card(screen.recreate().get())));
    }

    @Test
    public void otherModeLeavesTheImageEmpty() {
        // With mode 3 the image view gets no drawable, so card returns null.
        assertNull(Launcher.tap(Launcher.start(PARTICIPANT, 3, "Front desk", "Badge printer").get(), 1));
    }
}
