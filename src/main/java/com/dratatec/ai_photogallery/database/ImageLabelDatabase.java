/*
 * Stores image labels in a local SQLite database with two tables. IMAGE_TABLE holds one row per
 * image and label pair, with the confidence as text and the date. LABLE_TABLE holds one row per
 * label name with a COUNT_IMAGES value. insertImage writes an IMAGE_TABLE row and then calls
 * addOrUpdateLabel to keep LABLE_TABLE in step, so new labels should go through insertImage rather
 * than into either table alone. The read methods return label summaries sorted by count, each with
 * its newest image, or one label's images newest first.
 */
package com.dratatec.ai_photogallery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratatec.ai_photogallery.GalleryImage;
import com.dratatec.ai_photogallery.Services.ImageItem;

import java.util.ArrayList;

public class ImageLabelDatabase extends SQLiteOpenHelper {

    public ImageLabelDatabase(Context context) {
        // This is schema version 1, and a higher version number makes SQLiteOpenHelper run
        // onUpgrade.
        super(context, "LABLE_DATABASE", null, 1);
    }

    /**
     * addOrUpdateLabel uses this count only to test whether the label exists. LIKE without
     * wildcards matches the whole name but ignores ASCII case, so "sky" finds "Sky".
     */
    private int countLabel(String Label) {
        String selection = "LABLE_NAME LIKE ?";
        String[] args = {Label};

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.query(
                "LABLE_TABLE",
                new String[]{"LABLE_NAME"},
                selection,
                args,
                null,
                null,
                null
        );

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The count is recounted rather than increased by one, so COUNT_IMAGES always equals the
     * label's IMAGE_TABLE rows. For example, the third "Sky" insert makes countImagesByLabel
     * return 3, and COUNT_IMAGES becomes 3.
     */
    private void updateLabelCount(String label) {
        SQLiteDatabase database = getWritableDatabase();

        // Fetch the current count of images with the label from IMAGE_TABLE
        int count = countImagesByLabel(label);

        ContentValues values = new ContentValues();
        values.put("COUNT_IMAGES", count);

        String whereClause = "LABLE_NAME = ?";
        String[] whereArgs = {label};

        database.update("LABLE_TABLE", values, whereClause, whereArgs);
        // After close, the next getWritableDatabase call opens the database again.
        database.close();
    }

    /**
     * Counts IMAGE_TABLE rows for the path. There is one row per label, so an image with three
     * labels returns 3, and the labelling service only checks this against zero.
     */
    public int countImagesByPath(String Path) {
        String selection = "IMAGE_PATH LIKE ?";
        String[] args = {Path};

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.query(
                "IMAGE_TABLE",
                new String[]{"IMAGE_PATH"},
                selection,
                args,
                null,
                null,
                null
        );

        int count = cursor.getCount();
        database.close();
        cursor.close();
        return count;
    }

    /**
     * Counts rows, and each row is one image and label pair.
     */
    public int countImagesByLabel(String Label) {
        String selection = "LABLE_NAME LIKE ?";
        String[] args = {Label};

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.query(
                "IMAGE_TABLE",
                new String[]{"LABLE_NAME"},
                selection,
                args,
                null,
                null,
                null
        );

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Each label row triggers one more query through getFirstImagePath, so N labels cost N+1
     * queries.
     */
    public ArrayList<GalleryImage> getLabels() {
        ArrayList<GalleryImage> labels = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();

        String[] projection = {"LABLE_NAME", "COUNT_IMAGES"};
        String sortOrder = "COUNT_IMAGES DESC";

        Cursor cursor = database.query(
                "LABLE_TABLE",
                projection,
                null,
                null,
                null,
                null,
                sortOrder
        );

        while (cursor.moveToNext()) {
            String lableName = cursor.getString(0);
            int  noOfImages = cursor.getInt(1);

            String firstImagePath = getFirstImagePath(lableName);

            labels.add(new GalleryImage(firstImagePath, "", lableName,noOfImages));
        }

        database.close();
        cursor.close();

        return labels;
    }


    /**
     * Returns the path with the largest DATE_TIME for the label, or "" when the label has no rows.
     */
    public String getFirstImagePath(String label) {

        String imagePath = "";
        SQLiteDatabase database = this.getWritableDatabase();

        String[] projection = {"IMAGE_PATH"};
        String selection = "LABLE_NAME LIKE ?";
        String[] selectionArgs = {label};
        String sortOrder = "DATE_TIME DESC";

        Cursor cursor = database.query(
                "IMAGE_TABLE",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        if (cursor.moveToNext()) {
            imagePath = cursor.getString(0);
        }

        cursor.close();

        return imagePath;
    }


    /**
     * Returns the label's images newest first, each with its flag set to false.
     */
    public ArrayList<ImageItem> getImagesByLabel(String Label) {
        ArrayList<ImageItem> images = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();

        String[] projection = {"IMAGE_PATH", "DATE_TIME"};
        String selection = "LABLE_NAME LIKE ?";
        String[] selectionArgs = {Label};
        String sortOrder = "DATE_TIME DESC";

        Cursor cursor = database.query(
                "IMAGE_TABLE",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );

        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(0);
            long dateTime = cursor.getLong(1);

            images.add(new ImageItem(imagePath, dateTime, false, ""));
        }

        database.close();
        cursor.close();

        return images;
    }

    /**
     * Example: storing "Sky" for a new image adds one IMAGE_TABLE row. Then either a "Sky" row
     * with count 1 is created, or the existing row's count is recounted.
     */
    public void insertImage(String imagePath, String label, String confidence, long dateTime) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("IMAGE_PATH", imagePath);
        values.put("LABLE_NAME", label);
        values.put("IMAGE_CONFIDENCE", confidence);
        values.put("DATE_TIME", dateTime);

        database.insert("IMAGE_TABLE", null, values);
        database.close();

        // Add or update the label in LABLE_TABLE
        addOrUpdateLabel(label);
    }

    public void addOrUpdateLabel(String label) {
        if (countLabel(label) == 0) {
            // Label doesn't exist in LABLE_TABLE, so insert a new record
            SQLiteDatabase database = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("LABLE_NAME", label);
            // Starting at 1 matches the single IMAGE_TABLE row that insertImage has just written.
            values.put("COUNT_IMAGES", 1);

            database.insert("LABLE_TABLE", null, values);
            database.close();
        } else {
            // Label exists in LABLE_TABLE, so update the count
            updateLabelCount(label);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("Create Table IMAGE_TABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,IMAGE_PATH TEXT,LABLE_NAME TEXT,IMAGE_CONFIDENCE TEXT,DATE_TIME INTEGER)");
        sqLiteDatabase.execSQL("Create Table LABLE_TABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,LABLE_NAME TEXT,COUNT_IMAGES INTEGER)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Dropping both tables deletes every stored label. countImagesByPath then returns 0 for
        // every path, so the labelling service labels all images again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS IMAGE_TABLE");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS LABLE_TABLE");
        onCreate(sqLiteDatabase);
    }


}
