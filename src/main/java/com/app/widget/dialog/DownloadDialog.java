/*
 * Shows a progress dialog for one download: once the activity exists, it creates a cache file
 * named from the URL and starts a request that writes into that file. The request callbacks update
 * a title, a percentage text and a progress bar. On success it opens the downloaded file with the
 * platform package installer and closes itself; on failure it shows one of two titles, chosen by a
 * size value. The integer type decides whether the cancel button shows from the start or only
 * after a failure. The show and dismiss overrides fall back to state-loss-tolerant calls instead
 * of throwing.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.net.ApiClient;
import com.yy.util.Logger;
import com.yy.util.callback.RequestTask;
import com.yy.util.callback.ResponseListener;
import com.yy.util.file.FileNameUtil;
import com.yy.util.strings.StringUtils;

import java.io.File;
import java.io.IOException;

public class DownloadDialog extends DialogFragment
{

    /**
     * Last percentage shown, shared across onLoading calls and moved in steps of 10. The posted
     * runnable reads it when it runs, so the text shows whatever value the field holds at that
     * moment.
     */
    private int progressPercent = 0;

    /**
     * Stores the URL and type under the keys "url" and "type", which onActivityCreated reads back.
     */
    public static DownloadDialog newInstance(final int type, final String url)
    {
        DownloadDialog downloadDialog = new DownloadDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        downloadDialog.setArguments(args);
        return downloadDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.download_progress_layout, container, false);
        return rootView;
    }

    /**
     * The setup is done here rather than in onCreateView because getView() is only non-null after
     * onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        final String url = bundle.getString("url");
        final int type = bundle.getInt("type");
        final TextView title = (TextView) getView().findViewById(R.id.title);
        final TextView progressText = (TextView) getView().findViewById(R.id.download_count);
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        final Button cancelBtn = (Button) getView().findViewById(R.id.btn_cancel);
        File dirFile = FileNameUtil.getCacheDir(getActivity());
        String parent = dirFile.getAbsolutePath();
        final String name = FileNameUtil.getFileName(url);
        // When the URL yields an empty file name, nothing below runs: no request is sent and the
        // cancel button gets no click listener.
        if (!StringUtils.isEmpty(name))
        {
            File f = new File(parent, name);
            // A missing file is created empty; an IOException is only printed, and the download
            // still starts with that path.
            if (!f.exists())
            {
                try
                {
                    f.createNewFile();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // Runs chmod 644 on the file as a separate process; start() returns without waiting
            // for it, and a failure to launch is only printed.
            String[] command =
            {
                "chmod", "644", f.getPath()
            };
            ProcessBuilder builder = new ProcessBuilder(command);
            try
            {
                builder.start();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            long diskCacheSize = FileNameUtil.getDiskCacheSize(f);
            if (Logger.enabled)
                Logger.logError("getPath ===>" + f.getPath()
                        + "diskCacheSize =============== " + diskCacheSize + "="
                        + FileNameUtil.formatSize(diskCacheSize));
            // Integer division drops the remainder at each step: 6,291,456 bytes gives 6, which
            // picks the first failure title, while 5,767,168 bytes gives 5 and picks the second.
            // The value is taken once, before the request starts.
            final long sizeMb = diskCacheSize / 1024 / 1024;
            final RequestTask requestTask = ApiClient.getInstance().sendRequest(url, null, f.getAbsolutePath(), true, 1000,
                    new ResponseListener()
                    {

                        @Override
                        public void onSuccess(String url, Object response)
                        {

                            if (response instanceof File)
                            {
                                title.setText("下载完成");
                                progressText.setText("100%");
                                progressBar.incrementProgressBy(100);
                                // The file goes to ACTION_VIEW with the package-archive MIME type,
                                // with NEW_TASK and CLEAR_TOP flags. If startActivity throws,
                                // including when getActivity() is null after detach, the exception
                                // is printed and the dialog still dismisses.
                                Uri uri = Uri.fromFile((File) response);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                try
                                {
                                    getActivity().startActivity(intent);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                dismiss();
                            }
                            else
                            {
                                // A response that is not a File counts as a failure and gets the
                                // same title choice as onFailure.
                                title.setText(sizeMb > 5 ? "下载失败" : "空间不足");
                                if (type == 1 && cancelBtn.getVisibility() != View.VISIBLE)
                                    cancelBtn.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onResponeStart(String url)
                        {
                            title.setText("正在更新请稍后...");
                        }

                        @Override
                        public void onLoading(String url, final long total, final long current)
                        {
                            if (Logger.enabled)
                                Logger.logVerbose("download" + " =onLoading== " + "下载进度：" + current
                                        + "/" + total);

                            // The first callback always updates, because progressPercent starts at
                            // 0. After that, the real percentage must exceed the shown one by more
                            // than 10: with 20 shown, 31% passes (31-10=21>20) and shows 30, but
                            // 30% does not. Each pass adds only 10, so the display trails and
                            // never jumps.
                            if (progressPercent == 0 || (int) ((current * 100 / total)) - 10 > progressPercent)
                            {
                                progressPercent = progressPercent + 10;
                                try
                                {
                                    // If getActivity() is null, the exception is caught and this
                                    // step's text is skipped, although progressPercent has already
                                    // advanced.
                                    getActivity().runOnUiThread(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            progressText.setText(progressPercent + "%");
                                            progressBar.incrementProgressBy(10);
                                        }
                                    });
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(String url, Throwable error, int errno, String message)
                        {
                            // errno 416 returns without touching the UI, so the title and cancel
                            // button stay as they were.
                            if (errno == 416)
                                return;
                            title.setText(sizeMb > 5 ? "下载失败" : "空间不足");
                            if (type == 1 && cancelBtn.getVisibility() != View.VISIBLE)
                                cancelBtn.setVisibility(View.VISIBLE);
                        }

                    });
            // Type 1 starts with the cancel button hidden and reveals it only on failure; any
            // other type shows it from the start.
            if (type == 1)
                cancelBtn.setVisibility(View.GONE);
            else
                cancelBtn.setVisibility(View.VISIBLE);

            cancelBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The dialog is made cancelable before the task is cancelled and the dialog
                    // closed.
                    setCancelable(true);
                    requestTask.cancel(true);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The normal show commits a transaction that throws IllegalStateException once the host has
     * saved its state; the fallback adds the fragment with commitAllowingStateLoss instead.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try
        {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the commit id, or -1 when the super call threw IllegalStateException; no second
     * attempt is made.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag)
    {
        int result = -1;
        try
        {
            result = super.show(transaction, tag);
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
    }

    /**
     * Prefers dismissAllowingStateLoss so that closing after the host saved state does not throw;
     * plain dismiss is only the fallback.
     */
    @Override
    public void dismiss()
    {
        try
        {
            super.dismissAllowingStateLoss();
        } catch (Exception e)
        {
            e.printStackTrace();
            super.dismiss();
        }

    }

}
