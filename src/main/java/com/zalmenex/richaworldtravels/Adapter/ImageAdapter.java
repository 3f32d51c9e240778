/*
 * Supplies banner pages to a ViewPager. instantiateItem adds a FIT_XY ImageView to the container,
 * starts a LoadBanner task for that position's URL and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the view. The download
 * runs off the main thread, so a page stays empty until its bitmap arrives.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Banner pages for the home screen pager: one ImageView per URL, filled once its image has been
 * downloaded.
 */
public class ImageAdapter extends PagerAdapter {

    Context context;
    /**
     * The caller's list, held by reference, and getCount reads its size on each call.
     */
    ArrayList<String> imageUrls;

    public ImageAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // A page created again later (the pager drops pages away from the current one) downloads
        // its image again.
        new LoadBanner(imageView).execute(imageUrls.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Downloads and decodes one banner; on failure the ImageView stays empty.
     */
    private static class LoadBanner extends AsyncTask<String, Void, Bitmap> {
        /**
         * The view the result goes to. onPostExecute runs on the main thread, so it may set the
         * bitmap.
         */
        ImageView imageView;

        LoadBanner(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Declared outside the try so the finally block can disconnect after both success and
            // failure.
            HttpURLConnection connection = null;
            try {
                // Whitespace around the URL is trimmed, and malformed URLs and I/O errors are
                // caught below.
                connection = (HttpURLConnection) new URL(urls[0].trim()).openConnection();
                InputStream is = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, and onPostExecute treats
                // that as no image.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
