/*
 * Helpers and a runnable test that drive MainActivity from end to end. start pairs fake devices
 * and launches the screen, tap clicks a row and drains the main looper, and card then reads the QR
 * image view. run takes its inputs from the system properties devices, participant, mode and tap,
 * prints each row and the title, and saves the card as a PNG under target.
 */
package com.veldevex.entivopremium;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app under Robolectric, whose Bluetooth shadow stands in for the phone's Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Pairs one device per name, in order (a null name leaves the device nameless), and starts
     * MainActivity with the participant's JSON and the mode.
     */
    static ActivityController<MainActivity> start(String participant, int mode, String... names) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A LinkedHashSet keeps the devices in the same order as the names.
        Set<BluetoothDevice> devices = new LinkedHashSet<>();
        for (int i = 0; i < names.length; i++) {
            // Each index gets its own address; for example, i = 1 gives 00:11:22:33:44:01.
            BluetoothDevice device = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", i));
            shadowOf(device).setName(names[i]);
            devices.add(device);
        }
        // The bonded devices must be set before the activity is built, because onCreate reads
        // them.
        shadowOf(adapter).setBondedDevices(devices);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("participant", participant)
                .putExtra("mode", mode);
        // setup() takes the activity through create, start, resume and visible, so the rows are
        // laid out before this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Taps the row (from 0) and returns the card's image, or null when it shows none. */
    static Bitmap tap(MainActivity activity, int row) {
        // getChildAt counts laid-out rows from 0.
        rows(activity).getChildAt(row).performClick();
        // commit() only posts the fragment transaction, so card would still find the old view
        // unless the looper is drained here.
        shadowOf(Looper.getMainLooper()).idle();
        return card(activity);
    }

    static Bitmap card(MainActivity activity) {
        // The cast expects the image view to hold either a BitmapDrawable or no drawable at all.
        BitmapDrawable card = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code)).getDrawable();
        return card == null ? null : card.getBitmap();
    }

    @Test
    public void run() throws Exception {
        // The limit of -1 keeps trailing empty entries, so "A,," gives three names, and the empty
        // ones become nameless devices. With no property set at all, the list is one nameless
        // device.
        String[] names = System.getProperty("devices", "").split(",", -1);
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].isEmpty() ? null : names[i];
        }
        MainActivity activity = start(System.getProperty("participant"),
                Integer.parseInt(System.getProperty("mode", "1")), names).get();
        RecyclerView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("row " + (i + 1) + ": " + ((TextView) rows.getChildAt(i)).getText());
        }
        // The tap property counts from 1 and defaults to 1, so by default row 0 is tapped.
        Bitmap card = tap(activity, Integer.parseInt(System.getProperty("tap", "1")) - 1);
        System.out.println("title: " + activity.getTitle());
        if (card == null) {
            System.out.println("the card is empty");
            return;
        }
        try (OutputStream out = new FileOutputStream("target/card.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("card: target/card.png, " + card.getWidth() + "x" + card.getHeight());
    }
}
