/*
 * Decodes a Base64 image string on a background thread and shows it in an ImageView, falling back
 * to the list_flight_icon drawable when no bitmap comes out.
 */
package com.zalmenex.richaworldtravels.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;

public class LoadImage extends AsyncTask<String, String, Bitmap> {
    Bitmap bitmap;
    ImageView ivItem;
    ArrayList<byte[]> images;
    int position;
    String imgSource;

    public LoadImage(ImageView ivItem, String imgSource) {
        this.ivItem = ivItem;
        this.imgSource = imgSource;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        try {
            // Flag 0 is Base64.DEFAULT; a null or malformed string throws here, is caught, and
            // leaves bitmap null so the fallback icon is used.
            byte[] decodedByte = Base64.decode(imgSource, 0);
            // decodeByteArray returns null for bytes that are not a decodable image, which also
            // leads to the fallback.
            bitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
                    decodedByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (bitmap != null) {
            ivItem.setImageBitmap(bitmap);
        } else
            ivItem.setImageResource(R.drawable.list_flight_icon);
    }

}
