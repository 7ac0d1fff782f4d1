/*
 * Dialog that previews a snapshot bitmap in a zoomable PhotoView and can save it as a JPEG to the
 * gallery. onCreate inflates the layout and wires both buttons to onClick. setImageBitmap then
 * supplies the bitmap that the save button writes through saveImageToGallery. photoView is
 * assigned only in onCreate, which Dialog runs when the dialog is first shown, so setImageBitmap
 * must come after show.
 */
package com.aliyun.iot.ilop.demo.video.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapshotPreviewDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public PhotoView photoView;
    public Button closeButton;
    public Button saveButton;

    public Bitmap bitmap;

    public SnapshotPreviewDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public SnapshotPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    /**
     * Returns false only when writing the file fails; a failed MediaStore insert is logged and the
     * method still returns true.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // From Android R onward the file goes to the app's external cache folder, and on older
        // releases to the public DCIM folder, in both cases under an ldimages subfolder.
        File appName = new File(context.getExternalCacheDir().getAbsolutePath(), "ldimages");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            appName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "ldimages");
        }

        if(!appName.exists()){
            appName.mkdirs();
        }
        // The name is the current time in milliseconds with a .jpg suffix.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appName, fileName);
        // Write errors are logged and stop the save before the MediaStore insert and the scan
        // broadcast.
        try{
            FileOutputStream fos = new FileOutputStream(file);
            try{
                // Quality 100 keeps full JPEG quality, and closing in finally releases the stream
                // even if flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
            }finally{
                fos.close();
            }
        }catch(FileNotFoundException fe){
            fe.printStackTrace();
            return false;
        }catch(IOException ie){
            ie.printStackTrace();
            return false;
        }

        try{
            // insertImage copies the file into the MediaStore images collection, with the file
            // name as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        }catch(FileNotFoundException fe){
            fe.printStackTrace();
        }

        Intent mediaScanIntent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri =Uri.parse("file://" + file.getAbsolutePath());
        mediaScanIntent.setData(uri);
        context.sendBroadcast(mediaScanIntent);
        return true;
    }


    /**
     * Save needs bitmap to have been set through setImageBitmap first. The toast is shown only
     * when the write succeeded.
     */
    @Override
    public void onClick(View view) {
        if(view == closeButton){
            if(isShowing()){
                dismiss();
            }
        }else if(view == saveButton){

            if(!saveImageToGallery(getContext(), bitmap)){
                return;
            }

            Toast.makeText(
                    getContext(),
                    view.getContext().getResources().getString(R.string.ipc_dialog_saved),
                    Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.snapshot_preview_dialog);

        photoView = findViewById(R.id.photo_view);
        closeButton = findViewById(R.id.close_btn);
        saveButton = findViewById(R.id.save_btn);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The save label is read from the application's resources rather than from the dialog's
        // context.
        String buttonText = MyApplication.getInstance().getResources().getString(R.string.ipc_dialog_snapshot_save);
        saveButton.setText(buttonText);
    }

    public void setImageBitmap(Bitmap mBitmap){
        bitmap = mBitmap;
        photoView.setImageBitmap(bitmap);
    }
}
