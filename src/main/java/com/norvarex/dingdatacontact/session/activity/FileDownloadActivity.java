/*
 * Shows one file message's attachment and lets the user download it through the NIM message
 * service, then open it in another app. onCreate reads the message from the launch intent, binds
 * the views, sets the button from whether a copy exists in cacheDir, and registers two SDK
 * observers, which onDestroy unregisters. beginDownload starts the transfer and keeps its future.
 * The progress observer redraws the bar, and the status observer copies a finished file into
 * cacheDir or resets the button. The fields progress, downloading, downloadFuture and
 * downloadedFile carry state between these callbacks and the click handlers.
 */
package com.norvarex.dingdatacontact.session.activity;

import LanriVan.LanriVan.BQrbwqSIFHyFbiANmYW1.AppContext;
import app.core.common.file.FileIcons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.netease.nim.uikit.GetChildAc;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.StatusUtil;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadActivity extends UI {
    /**
     * start writes the message under this key and onParseIntent reads it back, so both must use
     * the same key.
     */
    private static final String INTENT_EXTRA_DATA_KEY = "INTENT_EXTRA_DATA";

    private IMMessage message;

    private ImageView backButton;
    private TextView fileNameText;
    private ImageView fileImage;
    private Button downloadButton;
    private ImageView backgroundImage;
    private ImageView foregroundImage;
    private TextView progressText;
    private ConstraintLayout downloadLayout;
    private ImageView controlButton;

    /**
     * Last ratio drawn on the bar, from 0 to 1. beginDownload resets it to 0, so the first
     * progress event of a new download always draws.
     */
    private float progress;
    /**
     * Set by beginDownload and cleared only by stopDownload. It picks the control button's action
     * and icon.
     */
    private boolean downloading;
    /**
     * The cached copy that the main button opens. It stays null until updateFileState or the
     * status observer finds a copy in cacheDir.
     */
    private File downloadedFile;
    /**
     * Handle returned by downloadAttachment. onResume checks it for null, and stopDownload aborts
     * through it.
     */
    private AbortableFuture downloadFuture;
    /**
     * Fixed at construction from the external storage root. copyFile writes here, and cacheFile
     * resolves display names against it.
     */
    public File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yiliaoCache");
    /**
     * Throttles redraws: the bar is drawn only when the ratio has grown by at least 0.1 since the
     * last draw, or on the first event while progress is still 0, or once when it reaches 1. With
     * a total of 1000 and events at 50, 120 and 180 bytes, 50 draws, 120 is skipped (0.07 gain)
     * and 180 draws (0.13 gain).
     */
    private Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            long total = progress.getTotal();
            long transferred = progress.getTransferred();
            float p = ((float)transferred) / total;
            // A transferred count above total is clamped to a ratio of 1 and to total bytes, so
            // the bar never grows past the background.
            if (p > 1.0) {
                p = 1.0f;
                transferred = total;
            }
            if (p - FileDownloadActivity.this.progress >= 0.1) {
                FileDownloadActivity.this.progress = p;
                setDownloadProgress(getString(R.string.download_video), transferred, total);
            } else {
                if (FileDownloadActivity.this.progress == 0) {
                    FileDownloadActivity.this.progress = p;
                    setDownloadProgress(getString(R.string.download_video), transferred, total);
                }
                // The check against 1.0 lets the full bar draw exactly once, even when the last
                // step is smaller than 0.1.
                if (p == 1.0 && FileDownloadActivity.this.progress != 1.0) {
                    FileDownloadActivity.this.progress = p;
                    setDownloadProgress(getString(R.string.download_video), transferred, total);
                }
            }

        }
    };
    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // The observer receives status changes for every message, so events for any other
            // message are dropped.
            if (!message.isTheSame(FileDownloadActivity.this.message)) {
                return;
            }
            // Once the activity is destroyed its views must not be touched, so late events end
            // here.
            if (isDestroyedCompatible()) {
                return;
            }
            // A successful transfer is copied from the SDK's save path into cacheDir under its
            // display name. When the copy fails, or the name resolves outside cacheDir, the button
            // offers the download again.
            if (message.getAttachStatus() == AttachStatusEnum.transferred && hasAttachmentPath(message)) {
            // 如果附件下载成功，那么连附件path一定存在
                FileAttachment attachment = (FileAttachment) message.getAttachment();
                //复制文件到缓存目录
                if (FileDownloadActivity.this.copyFile(attachment.getPathForSave(), attachment.getDisplayName())) {
                    // Lets the next tap on the main button open the cached copy. copyFile has
                    // already switched the button through onDownloadSucceeded.
                    FileDownloadActivity.this.downloadedFile = cacheFile(attachment.getDisplayName());
                } else {
                    onDownloadFailed();
                }
            } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                ToastHelper.showToast(FileDownloadActivity.this, "download failed");
                onDownloadFailed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtil.setImmersiveStatusBar(this, true);
        // The layout and view ids come from the app's own R, while strings and drawables come from
        // the uikit R.
        setContentView(com.norvarex.dingdatacontact.R.layout.file_download_activity);
        // The message must be parsed before updateFileState reads its attachment. Observers are
        // registered last, after the views they update exist.
        onParseIntent();
        findViews();
        updateFileState();
        registerObservers(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false removes the same observer instances that were registered in onCreate.
        registerObservers(false);
    }

    @Override
    public void onResume() {
        // A download still running keeps its progress view and its future, so it can be paused.
        if (downloadFuture == null) {
            updateFileState();
        }
        super.onResume();
    }

    private void findViews() {
        fileNameText = findView(com.norvarex.dingdatacontact.R.id.file_name);
        downloadButton = findView(com.norvarex.dingdatacontact.R.id.download_btn);
        backButton = findViewById(com.norvarex.dingdatacontact.R.id.file_back);
        fileImage = findViewById(com.norvarex.dingdatacontact.R.id.file_image);
        backgroundImage = findViewById(com.norvarex.dingdatacontact.R.id.file_download_bg);
        foregroundImage = findViewById(com.norvarex.dingdatacontact.R.id.file_download_fg);
        controlButton = findViewById(com.norvarex.dingdatacontact.R.id.file_download_control);
        progressText = findViewById(com.norvarex.dingdatacontact.R.id.file_download_text);
        downloadLayout = findViewById(com.norvarex.dingdatacontact.R.id.file_download_layout);
        // The exists check matters because a recorded copy may have been removed from disk since;
        // in that case a tap downloads again instead of opening a missing file.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadedFile != null && downloadedFile.exists()) {
                    openFile(FileDownloadActivity.this,downloadedFile);
                } else {
                    beginDownload();
                }
            }
        });
        // Pausing aborts the transfer, so resuming starts a new download through beginDownload
        // with progress reset to 0. The icon is chosen after the toggle, so it matches the new
        // state.
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    stopDownload();
                } else {
                    beginDownload();
                }
                FileDownloadActivity.this.controlButton.setImageResource(downloading ?
                        R.drawable.nim_icon_download_pause : R.drawable.nim_icon_download_resume);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onParseIntent() {
        message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_DATA_KEY);
    }

    /**
     * true registers both observers and false unregisters them.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(progressObserver, register);
    }

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_DATA_KEY, message);
        // The target class comes from GetChildAc.getParentAc, keyed by this class's simple name.
        intent.setClass(context, GetChildAc.getParentAc(FileDownloadActivity.class.getSimpleName()));
        context.startActivity(intent);
    }

    /**
     * Does nothing when no future is held. The progress layout stays visible after an abort.
     */
    private void stopDownload() {
        if (downloadFuture != null) {
            downloadFuture.abort();
            downloadFuture = null;
            downloading = false;
        }
    }

    private void updateFileState() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        fileNameText.setText(attachment.getDisplayName());
        fileImage.setImageResource(FileIcons.fileIconResource(attachment.getDisplayName()));
        // Only the copy in cacheDir counts as downloaded. If a file still sits at the SDK save
        // path without a cached copy, it is deleted, so the next download writes it again. This
        // runs in onCreate and in onResume when no download is running, so a cached copy deleted
        // in the meantime shows the download button again.
        File file = cacheFile(attachment.getDisplayName());
        if (file != null && file.exists()) {
            downloadedFile = file;
            onDownloadSucceeded();
        } else if (hasAttachmentPath(message)) {
            new File(attachment.getPathForSave()).delete();
            onDownloadFailed();
        } else {
            onDownloadFailed();
        }
    }

    private void openFile(Context context, File downloadedFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(downloadedFile);
        // The MIME type is looked up from the URI's extension. An unknown extension gives a null
        // type, which is still passed to setDataAndType.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // From API 24 the file is shared through a FileProvider content URI whose authority is the
        // package name plus ".fileProvider", with read permission granted. Older versions pass a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context, AppContext.getContext().getPackageName() + ".fileProvider", downloadedFile);
            intent.setDataAndType(fileUri, mimeType);
        } else {
            intent.setDataAndType(Uri.fromFile(downloadedFile), mimeType);
        }
        context.startActivity(intent);
    }

    private boolean hasAttachmentPath(IMMessage message) {
        // A non-empty local path is how this class decides whether the SDK holds the attachment on
        // disk.
        return !TextUtils.isEmpty(((FileAttachment) message.getAttachment()).getPath());
    }

    private void setDownloadProgress(final String name, final long transferred, final long total) {
        // Worked in double, then narrowed. For example, 2.5 MB of 10 MB gives 0.25, so the
        // foreground bar is a quarter of the background's width.
        final float ratio = (float) ((double) transferred / total);
        // Posted to the UI thread because the observer callbacks call this method and it changes
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = foregroundImage.getLayoutParams();
                params.width = (int) (backgroundImage.getWidth() * ratio);
                foregroundImage.setLayoutParams(params);
                progressText.setText(String.format(getString(R.string.download_progress_description), name,
                        FileUtil.formatFileSize(transferred), FileUtil.formatFileSize(total)));
            }
        });
    }

    private void beginDownload() {
        // Shows the progress layout and draws an empty bar sized from the attachment before the
        // SDK request starts, so the view does not wait for the first progress event.
        downloadLayout.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        progress = 0;
        setDownloadProgress(getString(R.string.download_video), 0, attachment.getSize());
        downloading = true;
        downloadFuture = NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    private void onDownloadSucceeded() {
        // Dropping the future lets onResume refresh the state again. Only the button label differs
        // from onDownloadFailed.
        downloadFuture = null;
        downloadButton.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        downloadButton.setText("打开");
    }

    private void onDownloadFailed() {
        downloadFuture = null;
        downloadButton.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        downloadButton.setText("下载");
    }
    /**
     * Returns true only after the whole file is written. A name that resolves outside cacheDir, or
     * any exception, shows a toast and returns false, and the caller then offers the download
     * again.
     */
    public boolean copyFile(String oldPath, String fileName) {
        try {
            if (!cacheDir.exists()) {
                    // mkdir creates only the last directory level, so it needs the storage root to
                    // exist.
                    cacheDir.mkdir();
                }
            File path = cacheFile(fileName);
            if (path == null) {
                ToastHelper.showToast(this, "异常");
                return false;
            }
            try (FileInputStream inStream = new FileInputStream(oldPath);
                 FileOutputStream fs = new FileOutputStream(path)) {
                // Copies in 4 KB chunks until read returns -1, writing only the bytes each read
                // actually filled.
                byte[] buffer = new byte[1024 * 4];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, length);
                }
                fs.flush();
            } catch (IOException e) {
                // A partial copy is removed, so it is not taken for the downloaded file.
                path.delete();
                throw e;
            }
            // Switches the button to its open state before the status observer records
            // downloadedFile.
            onDownloadSucceeded();
            return true;
        } catch (Exception e) {
            ToastHelper.showToast(this, "异常");
            return false;
        }
    }

    /**
     * Canonicalizes both cacheDir and cacheDir plus the name, and accepts only a path strictly
     * below the directory. A name such as "a.pdf" resolves to cacheDir/a.pdf, while "../a.pdf"
     * resolves to cacheDir's parent and returns null. An IOException also returns null, which
     * callers treat as having no cached file.
     */
    private File cacheFile(String fileName) {
        try {
            File base = cacheDir.getAbsoluteFile().getCanonicalFile();
            File file = new File(cacheDir.getAbsoluteFile() + File.separator + fileName).getCanonicalFile();
            if (!file.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
