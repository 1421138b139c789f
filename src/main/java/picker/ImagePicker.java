package picker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks pictures from the gallery (the system's image chooser, up to the select limit) or takes one
 * with the camera. Gallery results come back through ImageSelectCallback; a camera shot is written
 * to the file returned by getCameraImagePath, and the caller reads it in its onActivityResult.
 */
public class ImagePicker {
    private static final String FRAGMENT_TAG = "picker.ImagePicker.result";
    private static final int REQUEST_PICK = 0x1A9;

    private static ImagePicker instance;

    private int selectLimit = 1;
    private String cameraImagePath;
    private ImageSelectCallback callback;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * At most this many pictures are handed back by one pickImages call.
     */
    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    /**
     * Opens the image chooser; with showCamera the camera is offered in it as well.
     */
    public void pickImages(Activity activity, boolean showCamera, ImageSelectCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectLimit > 1 && Build.VERSION.SDK_INT >= 18) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (showCamera) {
            try {
                Intent chooser = Intent.createChooser(intent, null);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCameraIntent(activity)});
                intent = chooser;
            } catch (IOException e) {
                cameraImagePath = null;
            }
        } else {
            cameraImagePath = null;
        }

        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Starts the camera writing into a new file in the app's pictures folder.
     *
     * @throws IOException when the file cannot be created
     */
    public void takePicture(Activity activity, int requestCode) throws IOException {
        activity.startActivityForResult(createCameraIntent(activity), requestCode);
    }

    /**
     * The file the last camera shot was (or is being) written to.
     */
    public String getCameraImagePath() {
        return cameraImagePath;
    }

    private Intent createCameraIntent(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            throw new IOException("external storage not available");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        cameraImagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    void onPickResult(Context context, int resultCode, Intent data) {
        ImageSelectCallback cb = callback;
        callback = null;
        if (resultCode != Activity.RESULT_OK || cb == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }

        List<ImageItem> images = new ArrayList<>();
        if (uris.isEmpty() && cameraImagePath != null && new File(cameraImagePath).length() > 0) {
            // the camera offered in the chooser wrote its shot into cameraImagePath
            File file = new File(cameraImagePath);
            images.add(new ImageItem(cameraImagePath, file.getName(), file.lastModified()));
        }
        for (Uri uri : uris) {
            if (images.size() >= Math.max(1, selectLimit)) {
                break;
            }
            String path = toFilePath(context, uri, images.size());
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                images.add(new ImageItem(path, file.getName(), file.lastModified()));
            }
        }
        cb.onImagesPicked(images);
    }

    /**
     * The file behind a picked uri; a content uri without a file is copied into the cache folder.
     */
    private static String toFilePath(Context context, Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column for this provider: copy below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File target = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Receives the chooser's result for the activity it is attached to.
     */
    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_PICK && getActivity() != null) {
                getInstance().onPickResult(getActivity(), resultCode, data);
            }
        }
    }

    public interface ImageSelectCallback {
        void onImagesPicked(List<ImageItem> images);
    }
}
