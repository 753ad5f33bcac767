/*
 * Labels the device's photos with on-device ML Kit, one page per start intent, and stores the
 * results. Each intent carries a page size and an offset. onHandleIntent runs on the IntentService
 * worker thread and queries that page of images, newest first. It skips anything that is not JPEG
 * or PNG or is already in ImageLabelDatabase, and labels the rest one image at a time, waiting for
 * each result. It also counts every image. When the service stops, onDestroy saves the page size,
 * offset and total to AppPreferences and posts "END" on the default EventBus.
 */
package com.dratatec.ai_photogallery.Services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;
import com.dratatec.ai_photogallery.AppPreferences;
import com.dratatec.ai_photogallery.database.ImageLabelDatabase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HandleImageService extends IntentService {

    /**
     * onHandleIntent writes these fields and onDestroy reads them, so after several queued intents
     * only the last one's values are saved.
     */
    int startPosition = 0;
    int offset = 0;
    int totalCount = 0;

    public HandleImageService() {

        super("HandleImageService");
    }


    /**
     * Runs one image through the labeler and waits for the task to finish. On success, each
     * returned label becomes its own IMAGE_TABLE row with the same path and date, so an image with
     * three labels above the threshold gives three rows. On failure the exception is printed and
     * nothing is stored.
     */
    private void classifyImage(final ImageLabeler labeler, InputImage image, final ImageItem item) {

        Task<List<ImageLabel>> labels = labeler.process(image);
        labels.addOnSuccessListener(new OnSuccessListener<List<ImageLabel>>() {
            @Override
            public void onSuccess(List<ImageLabel> result) {
                for (ImageLabel label : result) {

                    String text = label.getText();
                    float confidence = label.getConfidence();

                    // The confidence is stored as text, so 0.87 is saved as "0.87".
                    new ImageLabelDatabase(getApplicationContext()).insertImage(item.getPath(), text, String.valueOf(confidence), item.getDateTaken());
                }
            }
        });
        // Tasks.await throws if it is called on the main thread, so it is only allowed here
        // because onHandleIntent runs on the worker thread.
        try {
            // Block the worker thread until labelling of this image has finished
            Tasks.await(labels);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy runs after the IntentService has emptied its queue and stopped itself.
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        preferences.setOffset(offset);
        preferences.setStartPosition(startPosition);
        preferences.setTotalObject(totalCount);
        EventBus.getDefault().post("END");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // "START" is posted once for each intent before any work starts, while "END" is posted
            // only once, from onDestroy.
            EventBus.getDefault().post("START");

            // A missing extra defaults to 0.
            startPosition = intent.getExtras().getInt("START_POSITION", 0);
            offset = intent.getExtras().getInt("OFF_SET", 0);


            // Set up the projection (columns to return)
            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE
            };

            // Set up the selection (WHERE clause)
            String selection = MediaStore.Images.Media.DATA + " LIKE ?";

            // Set up the selection arguments (values to replace ?)
            String[] selectionArgs = {"%"};

            // startPosition is used as the row limit of this page
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC Limit " + startPosition + " offset " + offset;

            // Query one page of images in all folders. From Android 11 the media provider rejects a
            // limit inside the sort order, so there the limit and offset go as query arguments.
            Cursor cursor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // Both branches apply the same limit, offset, selection and order. Only the way
                // these reach the provider differs.
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, startPosition);
                queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, queryArgs, null);
            } else {
                cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );
            }

            // The total query has no limit and is used only for getCount. It shares the page
            // query's selection, so the total counts the same set of rows the pages walk through.
            String sortTotalOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

            // Query all images in all folders
            Cursor totalCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortTotalOrder
            );

            if (cursor != null) {
                int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int dateTakenColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                int mimeTypeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);

                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(dataColumnIndex);
                    long dateTaken = cursor.getLong(dateTakenColumnIndex);
                    String mimeType = cursor.getString(mimeTypeColumnIndex);


                    // Other types, such as image/gif or image/webp, are skipped without being
                    // labelled or stored.
                    if (mimeType.equals("image/jpeg") || mimeType.equals("image/png")) {
                        ImageItem imageItem = new ImageItem(imagePath, dateTaken, false, "");

                        // Only label images that are not in the database yet
                        int count = new ImageLabelDatabase(getApplicationContext()).countImagesByPath(imageItem.getPath());
                        // An image with no label above the threshold stores no rows, so it counts
                        // as new and is labelled again on every run.
                        if (count == 0) {

                            ImageLabelerOptions options =
                                    new ImageLabelerOptions.Builder()

                                            .setConfidenceThreshold(0.8f)
                                            .build();

                            try {
                                File file = new File(imageItem.getPath());
                                // fromFilePath reads the file from disk. An IOException, for
                                // example from a missing or unreadable file, skips only this
                                // image.
                                InputImage image = InputImage.fromFilePath(getApplicationContext(), Uri.fromFile(file));

                                // Each image gets a new labeler, which is closed once
                                // classifyImage has returned.
                                ImageLabeler labeler = ImageLabeling.getClient(options);
                                classifyImage(labeler, image, imageItem);
                                labeler.close();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // totalCount is updated only when the page cursor is non-null. Otherwise it keeps
                // its earlier value, which onDestroy then saves.
                totalCount = totalCursor.getCount();
                // Close the cursors


                cursor.close();
            }
            if (totalCursor != null) {
                totalCursor.close();
            }
        }
    }
}
