package com.game.humpbackwhale.recover.files.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.game.humpbackwhale.recover.files.R;

import log.Logger;
import executor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ShareHelper {

    public static ShareHelper instance;

    public final TaskExecutor executor = new TaskExecutor(0);
    /**
     * Bound to the main looper, so runnables posted through postDelayed run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public Context context;

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                    instance.context = context;
                }
            }
        }else{
            // Each call replaces the stored context with the one passed in, so the singleton holds
            // whatever context was passed last.
            instance.context = context;
        }
        return instance;
    }

    /**
     * 分享二进制文件
     */
    public static void shareBinaryFile(Context context, String filePath, String title) {
        File file = new File(filePath);
        // A missing file is only logged, and nothing is shared.
        if (!file.exists()) {
            Logger.log("File path does not exist");
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, "com.game.humpbackwhale.recover.files.fileProvider", file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/octet-stream");
        // setFlags replaces all flags set so far, including the read grant added above, which is
        // why the grant is added again on the next line.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String path) {
        File apkFile = new File(path);

        // The file must exist and be readable, or the install is skipped with a log entry.
        if (!(apkFile.exists() && apkFile.canRead())) {
            Logger.log("File path does not exist");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.game.humpbackwhale.recover.files.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    public TaskExecutor getExecutor() {
        return executor;
    }



    public static void shareFileAs(Context context, String path, String type) {
        shareFileWithType(context, new File(path),type);
    }

    public static void shareFile(Context context, String path) {
        shareFileWithType(context,new File(path),"*/*");
    }


    public static void shareFileWithType(Context context, File file,String type){

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        String mimeType = type;
        if(TextUtils.isEmpty(type)){
            mimeType = "*/*";
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_share));
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    public static void shareFiles(Context context, List<File> files) {

        // A null or empty list shares nothing.
        if (files == null || files.size() == 0) {
            return;
        }

        ArrayList<Uri> uriList = new ArrayList<>();

        for (File f : files) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriList.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", f));
            } else {
                uriList.add(Uri.fromFile(f));
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        // NEW_TASK lets a non-activity context start the chooser.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.app_share));
        try {
            context.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static void shareFilePaths(Context context, List<String> filePathList) {

        ArrayList<File> list = new ArrayList<>();
        for (String p : filePathList) {
            // Null or empty paths are dropped. If every path is dropped, shareFiles receives an
            // empty list and returns.
            if(TextUtils.isEmpty(p)){
                continue;
            }
            list.add(new File(p));
        }

        shareFiles(context, list);
    }

    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(shareIntent, context.getString(R.string.app_share));
        //最后一个参数是弹出应用列表的标题名称
        try {
            context.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 判断是否输入的数字串
     */
    public boolean isNumeric(String str) {
        // matches() requires the whole string to fit the pattern. Example: "123" gives true, while
        // "12a" and "-5" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Takes the delay first, the reverse of Handler.postDelayed, and runs the runnable on the main
     * thread after that many milliseconds.
     */
    public void postDelayed(long delay, Runnable runnable) {
        mainHandler.postDelayed(runnable, delay);
    }
}
