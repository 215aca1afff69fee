/*
 * Renders a participant's badge card as a bitmap, with a QR code of the participant's QR value
 * plus name and email, and shows it in the fragment's image view. Mode and participant travel in
 * the fragment arguments, the participant as Gson JSON, and onCreateView reads them back from
 * there. Mode 1 draws a portrait card with the code above the text. Mode 2 draws a landscape card
 * with the text beside the code and shows it turned 90 degrees.
 */
package com.veldevex.entivopremium.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.veldevex.entivopremium.R;
import com.veldevex.entivopremium.models.Participant;

import java.util.HashMap;
import java.util.Map;

public class LayoutFragment extends Fragment {
    private LinearLayout mCard;
    private ImageView mQrCode;
    private int mode = 1;
    Participant participant;

    /** For the system's recreation; mode and participant come back from the arguments. */
    public LayoutFragment() {
    }

    /**
     * Copies mode and participant into the arguments bundle so they survive the fragment being
     * recreated through the empty constructor.
     */
    public LayoutFragment(int LayoutRes, int mode,Participant participant) {
        super(LayoutRes);
        this.mode = mode;
        this.participant=participant;
        String json = new Gson().toJson(participant);
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("participant", json);
        setArguments(args);
        Log.d("unik", json);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print, container, false);
        // getArguments() must be non-null here, which holds only when arguments were set, as the
        // three-argument constructor does.
        mode = getArguments().getInt("mode");
        participant = new Gson().fromJson(getArguments().getString("participant"), Participant.class);

        initView(view);

        // At multi 1.8 both modes yield a 270 x 576 bitmap: mode 1 directly, and mode 2 as the 576
        // x 270 landscape card rotated. Any other mode leaves the image view as the layout defines
        // it.
        if (mode == 1) {
            mQrCode.setImageBitmap(genCard1ForPreview(1.8f, false));
        }
        if (mode == 2) {
            mQrCode.setImageBitmap(genCard2ForPreview(1.8f, true));
        }

        return view;
    }

    /**
     * Encodes input as a width x height QR code with a one-module quiet zone and copies each
     * matrix cell into an RGB_565 bitmap as black or white. Returns null when encoding fails.
     */
    public Bitmap genQrCode(String input, int width, int height) {
        try {

            Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            hintMap.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = new MultiFormatWriter().encode(input,
                    BarcodeFormat.QR_CODE, width, height, hintMap);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rotates about the origin and lets createBitmap fit the result, so a 90 or -90 degree turn
     * swaps width and height; filtering smooths the resampled pixels.
     */
    Bitmap rotateBitmap(Bitmap original, float degrees) {
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws the portrait card, 150 x 320 units scaled by multi, with the QR code filling the top
     * square and name and email centred below. With SecondSide true it returns the card turned -90
     * degrees onto a landscape bitmap instead.
     */
    Bitmap genCard1ForPreview(float multi, Boolean SecondSide) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(150 * multi), Math.round(320 * multi), conf);
        Canvas canvas = new Canvas(bitmap);

        //Flipped
        Bitmap bitmap2 = Bitmap.createBitmap(Math.round(320 * multi), Math.round(150 * multi), conf);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.drawColor(Color.WHITE);
        canvas2.drawBitmap(bitmap2, 0, 0, null);

        Bitmap qr = genQrCode(participant.getQr(), Math.round(150 * multi), Math.round(150 * multi));
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(15 * multi);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Offset from a line's middle to its baseline at the 15-unit size, reused as a small
        // downward shift for both text lines.
        float yPos = ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent();

        RectF textboxSize = new RectF(0, 0, 150 * multi, 320 * multi);

        //Person Name
        textPaint.setTextSize(23 * multi);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The name is centred across the card about 180 units down, just below the 150-unit QR
        // square.
        canvas.drawText(participant.getName(), textboxSize.centerX(), (180 + yPos) * multi, textPaint);

        // Person Email ID
        textPaint.setTextSize(12 * multi);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        canvas.drawText(participant.getEmail(), textboxSize.centerX(), (200 + yPos) * multi, textPaint);

        // The -90 degree turn makes the 150 x 320 card 320 x 150, matching bitmap2.
        canvas2.drawBitmap(rotateBitmap(bitmap, -90), 0, 0, null);

        return SecondSide == false ? bitmap : bitmap2;
    }

    /**
     * Draws the landscape card, 320 x 150 units scaled by multi, with the QR code on the left and
     * name and email to its right. With SecondSide true it returns the card turned 90 degrees onto
     * a portrait bitmap.
     */
    Bitmap genCard2ForPreview(float multi, Boolean SecondSide) {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(320 * multi), Math.round(150 * multi), conf);
        Canvas canvas = new Canvas(bitmap);

        //Flipped
        Bitmap bitmap2 = Bitmap.createBitmap(Math.round(150 * multi), Math.round(320 * multi), conf);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.drawColor(Color.WHITE);
        canvas2.drawBitmap(bitmap2, 0, 0, null);

        Bitmap qr = genQrCode(participant.getQr(), Math.round(150 * multi), Math.round(150 * multi));
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, 0, 0, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(15 * multi);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float yPos = ((textPaint.descent() - textPaint.ascent()) / 2) - textPaint.descent();

        RectF textboxSize = new RectF(0, 0, 320 * multi, 150 * multi);

        //Person Name
        textPaint.setTextSize(23 * multi);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect bounds = new Rect();
        textPaint.getTextBounds(participant.getName(), 0, participant.getName().length(), bounds);
        // With centre alignment, adding half the measured width to 170 units puts the text's left
        // edge at 170 units, 20 units right of the QR square; at multi 1.8 that edge is x = 306.
        canvas.drawText(participant.getName(), (bounds.width()/2f) + (170 * multi), (30 + yPos) * multi, textPaint);

        // Person Email ID
        textPaint.setTextSize(12 * multi);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textPaint.getTextBounds(participant.getEmail(), 0, participant.getEmail().length(), bounds);
        canvas.drawText(participant.getEmail(), (bounds.width()/2f) + (170 * multi), (50 + yPos) * multi, textPaint);

        // Rotating 90 degrees turns the 320 x 150 card into 150 x 320, the size of bitmap2.
        canvas2.drawBitmap(rotateBitmap(bitmap, 90), 0, 0, null);

        return SecondSide == false ? bitmap : bitmap2;
    }

    private void initView(View view) {
        mCard = view.findViewById(R.id.card);
        mQrCode = view.findViewById(R.id.qr_code);

    }
}
