/*
 * Static helpers for files on external storage, app assets and the cache directory. They cover
 * timestamped log lines, recursive deletion, copying, whole-file string reads and writes, and
 * re-encoding an asset image as JPEG. The video and thumbnail directory getters create their
 * folders on demand. The path generators build on those getters with a shared millisecond
 * timestamp format. Most methods print or swallow I/O exceptions instead of throwing them, so
 * callers see empty results rather than errors; copyFile is the exception and throws IOException.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.gallalia.expressway.application.ExApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
    public static String videoDirName = "mocon_video";
    public static String thumbDirName = "mocon_video_thum";
    /**
     * One shared formatter for newVideoPath and newImagePath. Names are unique only to the
     * millisecond, so two calls in the same millisecond yield the same path.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss-SSS");
    private static String cacheDirName = "takephoto_cache";

    /**
     * 追加写入内容到文本文件
     *
     * @param fileName    在SD卡下 生成的文本文件名
     * @param fileContent 要追加到文本文件最后一行的内容（自动添加换行符）
     */
    public static void appendLog(String fileName, String fileContent, boolean replace) {
        // Writes into a HuabanLog folder under external storage, creating it if missing. The file
        // name gets a .txt suffix appended.
        String folderPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/HuabanLog/";
        //如果文件夹不存在，则创建文件夹
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String filePath;
        FileWriter fWriter;
        file = new File(folderPath + fileName + ".txt");
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(dt);
        // With replace true, the old file is deleted and FileWriter opens with append set to
        // false, so the file holds only this one line. With replace false, the line is appended.
        if (file.exists() && replace) {
            file.delete();
            file = new File(folderPath + fileName + ".txt");
        }
        filePath = file.getAbsolutePath();
        try {
            //构建FileWriter 第二个参数true 表示内容将写入文件末尾
            fWriter = new FileWriter(filePath, !replace);
            // Each line has the form: timestamp, two spaces, a tab, the content, then a newline.
            fWriter.write(date + "  \t" + fileContent + "\n");
            fWriter.close();
        } catch (Exception e) {
        }
    }

    /***
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param fileOrDirectory 需要删除的文件或目录
     */
    static public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) return;
        // A plain file or an empty directory is deleted at once. A non-empty directory has its
        // children removed first, because File.delete fails on a directory that still has entries.
        // If listFiles returns null, as for a missing path, nothing is deleted.
        if (fileOrDirectory.isFile()
                || (fileOrDirectory.list() != null && fileOrDirectory.list().length == 0)) {
            fileOrDirectory.delete();
        } else {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
                fileOrDirectory.delete();
            }
        }
    }

    /**
     * 读Assets下的文件到字符串
     *
     * @param fileName
     * @return
     */
    public static String readAsset(String fileName) {
        // Returns the empty string if the asset cannot be opened or read.
        String res = "";
        try {
            InputStream in = ExApplication.getInstance().
                    getResources().getAssets().open(fileName);

            // Sizes the buffer from available() and fills it with one read call, then decodes the
            // bytes as UTF-8.
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            in.close();
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 拷贝文件
     *
     * @param pathFrom
     * @param pathTo
     * @throws IOException
     */
    public static void copyFile(String pathFrom, String pathTo) throws IOException {
        File fileFrom = new File(pathFrom);
        File fileTo = new File(pathTo);
        // The target is deleted and recreated empty before the source is checked. If the source
        // does not exist, the target is left as an empty file.
        if (fileTo.exists())
            fileTo.delete();
        fileTo.createNewFile();

        if (fileFrom.exists()) {
            FileInputStream fileInputStream = new FileInputStream(pathFrom);
            FileOutputStream fileOutputStream = new FileOutputStream(pathTo);
            byte[] temp = new byte[1024];
            int i = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((i = fileInputStream.read(temp)) > 0) {
                fileOutputStream.write(temp, 0, i);
            }
            fileInputStream.close();
            fileOutputStream.close();
        }
    }

    /**
     * 拷贝Assets下的图像到指定文件
     *
     * @param assetsImageName
     * @param path
     */
    public static void saveAssetAsJpeg(String assetsImageName, String path) {
        AssetManager assetManager = ExApplication.getInstance().
                getResources().getAssets();
        InputStream in = null;
        try {
            in = assetManager.open(assetsImageName);
            // The asset is decoded to a Bitmap and recompressed as JPEG at quality 100, so the
            // output is JPEG whatever the asset's original format.
            Bitmap bit = BitmapFactory.decodeStream(in);
            FileOutputStream out = new FileOutputStream(path);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeStringToFile(String fileName, String content) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            // Overwrites any existing file and encodes the content with the platform default
            // charset.
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path) {
        // Same whole-file read as readAsset, but from a filesystem path. Returns the empty string
        // on any failure.
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static File getVideoDir() {
        // Creates the folder if missing and returns the File even if mkdirs failed.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + videoDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getThumbDir() {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + thumbDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String newVideoPath() {
        // Produces a path of the form video_yyyy-MM-dd-HH-mm-ss-SSS.mp4 inside the video
        // directory, which getVideoDir creates if needed.
        String date = dateFormat.format(new Date());
        String path = getVideoDir() + File.separator + "video_"
                + date + ".mp4";
        return path;
    }

    public static String newImagePath() {
        String date = dateFormat.format(new Date());
        String path = getThumbDir() + File.separator + "image_"
                + date + ".jpg";
        return path;
    }

    public static String getExternalStoragePath() {
        // Returns null unless external storage is mounted, so callers must check for null.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Returns a file with the given file's name inside the app's cache
     * directory if possible, otherwise the given file itself.
     *
     * @param context The context to use to access the cache dir.
     * @param file    The file whose name is used in the cache dir.
     */
    public static File getCacheFile(Context context, File file) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            final File result = new File(cacheDir, cacheDirName);
            // mkdirs returns true only when it creates the folder, so an already existing
            // directory is accepted through the second test. If neither holds, the code falls
            // through and returns the original file.
            if (result.mkdirs() || (result.exists() && result.isDirectory())) {
                return new File(result, file.getName());
            }
        } else {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "default disk cache dir is null");
            }
        }
        return file;
    }
}
