/*
 * Shows one city's metro map with pinch zoom and lets the user add or remove the city as a
 * bookmark. The launch extra carries the city's id. onCreate loads that City, pulls the PNG named
 * after its code from the app's main expansion file, decodes it downsampled if it is large, and
 * hands it to PhotoViewAttacher. The bookmark menu item flips between plus and minus icons and
 * creates or deletes the Bookmark row. onDestroy releases the zoom helper and the bitmap.
 */
package com.quanotix.worldmetro_europe.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.quanotix.worldmetro_europe.R;
import com.quanotix.worldmetro_europe.controllers.Util;
import com.quanotix.worldmetro_europe.models.Bookmark;
import com.quanotix.worldmetro_europe.models.City;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MapActivity extends BaseActivity {

    private static final String EXTRA = "id";

    private City city;
    private Bitmap bitmap;
    private PhotoViewAttacher mAttacher;

    public static void launch(Activity activity, Long id) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(EXTRA, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras must be present as set by launch, because getExtras returns null for an
        // intent built without them.
        long id = getIntent().getExtras().getLong(EXTRA);
        city = new Select().from(City.class).where("Id = ?", id).executeSingle();
        setTitle(Util.getLocalizedName(city));

        // load the map image from the expansion file
        InputStream inputStream;
        AssetFileDescriptor fd;
        try {
            String fileName = String.format("%s.png", city.getCode());
            fd = getAssetFileDescriptor(fileName);
            if (fd == null) {
                // A null descriptor from getAssetFileDescriptor is turned into an IOException, so
                // the catch below handles it the same way as a read failure: it logs the error and
                // shows a toast.
                throw new IOException("Not exist map: " + fileName);
            }
            inputStream = fd.createInputStream();

            ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
            bitmap = decodeSampledBitmapFromStream(inputStream);
            imageView.setImageBitmap(bitmap);

            // Attach a PhotoViewAttacher, which takes care of all of the zooming functionality.
            mAttacher = new PhotoViewAttacher(imageView);
            // Zoom is capped at 8x, with 4x as the medium step.
            mAttacher.setMaximumScale(8.0f);
            mAttacher.setMediumScale(4f);

            inputStream.close();
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
            Toast.makeText(this, "Not exist map", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);

        MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);
        if (city.getBookmark() != null) {
            bookmarkItem.setIcon(getResources().getDrawable(R.drawable.minusicon));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case R.id.action_bookmark:
                if (city.getBookmark() != null) {
                    item.setIcon(getResources().getDrawable(R.drawable.plusicon));
                    showAlert(R.string.favorite_removed);
                    // The Bookmark row is deleted, and the city's link is cleared and saved, so
                    // onCreateOptionsMenu and the next tap see the city as not bookmarked.
                    city.getBookmark().delete();
                    city.setBookmark(null);
                    city.save();
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.minusicon));
                    showAlert(R.string.favorite_added);
                    Bookmark bookmark = new Bookmark();
                    bookmark.setCity(city);
                    bookmark.setDate(new Date());
                    bookmark.setOrder(Integer.MAX_VALUE);
                    // The bookmark is saved before it is linked to the city, so it has an id when
                    // the city is saved.
                    bookmark.save();
                    city.setBookmark(bookmark);
                    city.save();
                }
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both may be null when the map failed to load, hence the checks. Recycling frees the
        // bitmap's pixel memory at once instead of waiting for garbage collection.
        if (mAttacher != null) {
            mAttacher.cleanup();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private Bitmap decodeSampledBitmapFromStream(InputStream is) throws IOException{
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of the alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Reads the size first, then decodes again from the mark with the sample size.
        BufferedInputStream bis = new BufferedInputStream(is);
        // A mark limit of Integer.MAX_VALUE lets reset return to the start however many bytes the
        // bounds pass read, so the same stream can be decoded twice without reopening the file.
        bis.mark(Integer.MAX_VALUE);
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, opts);
        bis.reset();
        opts.inSampleSize = calculateInSampleSize(opts);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeStream(bis, null, opts);
    }

    private int calculateInSampleSize(BitmapFactory.Options options) {
        final int DEFAULT = 8388608;

        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        // Width times height times 2 is the decoded size in bytes at two bytes per pixel. A 4000
        // by 3000 map gives 24,000,000, which is above the limit, so inSampleSize is
        // ceil(12,000,000 / 8,388,608) = 2. A 2000 by 2000 map gives 8,000,000 and stays at 1.
        if (width * height * 2 > 16777216) {
            inSampleSize = (int)Math.ceil((double)width * height / DEFAULT);
        }

        Log.d(getLocalClassName(), "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    private void showAlert(int id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Confirm button just closes the dialog
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Setting Dialog Message
        alert.setMessage(getResources().getString(id));

        alert.show();
    }

    private AssetFileDescriptor getAssetFileDescriptor(String fileName){
        ZipResourceFile expansionFile = null;
        AssetFileDescriptor fd = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

            // The path follows the Android expansion-file layout under shared storage,
            // Android/obb/<package>/main.<versionCode>.<package>.obb, so the file must match the
            // installed versionCode.
            expansionFile = new ZipResourceFile(String.format("%s/Android/obb/%s/main.%d.%s.obb", Environment.getExternalStorageDirectory(), getPackageName(), packageInfo.versionCode, getPackageName()));

            fd = expansionFile.getAssetFileDescriptor(fileName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns null when either exception is caught, and onCreate reports that as a missing
        // map.
        return fd;
    }
}
