/*
 * Builds the home screen from a slideshow, a fixed category grid and a product grid, fills them
 * from a home-data request issued once the activity exists, and routes taps to detail, shop,
 * search, web or phone screens. Product taps fetch detail data first and open the detail screen
 * only after a 200 response parses. When the server's version name differs from the installed one,
 * a dialog offers a download that a background thread streams to the app's files directory. That
 * thread reports progress in a notification, checks the package's signatures against the installed
 * app and then opens the installer. The notification manager, builders and save paths are set in
 * onCreateView and must exist before the dialog, the download thread or the popup use them.
 */
package com.pelvelix.bag.ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.detail.DetailParam;
import com.pelvelix.bag.server.object.detail.ZuoPinDetail;
import com.pelvelix.bag.server.object.detail.ZuoPinDetails;
import com.pelvelix.bag.server.object.home.HomeData;
import com.pelvelix.bag.server.object.home.HomeLunXian;
import com.pelvelix.bag.server.object.home.HomeParams;
import com.pelvelix.bag.server.object.home.Zuopin;
import com.pelvelix.bag.ui.custom.HeightGridView;
import com.pelvelix.bag.ui.custom.lunbo.SlideShowView;
import com.pelvelix.bag.ui.detail.BagShopActivity;
import com.pelvelix.bag.ui.detail.BagZuoPinDetailActivity;
import com.pelvelix.bag.ui.home.BagHomeSearchActivity;
import com.pelvelix.bag.ui.home.BagListGridAdapter;
import com.pelvelix.bag.ui.home.BagTitileWebViewActivity;
import com.pelvelix.bag.ui.home.BagTititleActiveActivity;
import com.pelvelix.bag.ui.home.BagTypeGridAdapter;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.ListScrollView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles clicks on the two title icons itself; grid, list and slideshow taps go to anonymous or
 * inner listeners.
 */
public class BagHomeFragment extends BagFragment implements
        View.OnClickListener {

    private SlideShowView slide_show_view;
    private GridView typegridView;
    private HeightGridView listgridView;
    private BagListGridAdapter adapter = null;
    /**
     * Starts as an empty list in onActivityCreated and is replaced by the server list in getData;
     * the product click handler indexes into whichever list is current at tap time.
     */
    private ArrayList<Zuopin> zuopins = null;
    /**
     * Slide records in the same order as the image URLs given to the slideshow, so a slide index
     * from DownListener addresses the matching record here.
     */
    private ArrayList<HomeLunXian> homeLunXian = null;
    /**
     * Created once by showTel and reused on later calls; only its content view is swapped.
     */
    private PopupWindow mpopupWindow = null;
    private ImageView title_tel = null;
    private ImageView title_search = null;
    private TextView tv_title = null;
    /**
     * Guard read and written only by DownListener.
     */
    private boolean bClick = false;
    /**
     * Server version name from the last successful home response, compared by exact string
     * equality with the installed version name.
     */
    private String strVersion = "";
    // 保存下载的文件目录和名字（应用自己的目录，别的应用改不了）
    private String savePath;
    /**
     * Full target path of the downloaded package, built in onCreateView by appending a fixed file
     * name to savePath.
     */
    private String saveFileName;
    /**
     * Loop condition of DownloadThread, checked after each written chunk; startDownloadNotify
     * resets it to false.
     */
    public boolean isPause = false;
    /**
     * Kept so startDownloadNotify can tell whether a download is still alive before starting
     * another.
     */
    DownloadThread downloadThread;
    /**
     * Builder for the ongoing progress notification; mBuilderYes below is for the finished or
     * failed result, and both post under notifyId so each replaces the other.
     */
    NotificationCompat.Builder mBuilder;
    NotificationCompat.Builder mBuilderYes;
    public NotificationManager mNotificationManager;
    int notifyId = 102;
    private ListScrollView scrollView;
    private String apkUrl = "https://api.bagstore.example/app/v1/update.apk";
    /**
     * Percent value, 0 to 100 in normal runs, written by the download thread and passed to
     * setNotify.
     */
    private int progress = 0;
    private String strHomeTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The notification manager and both builders are created before any view work, and the
        // save paths are fixed here, because the update dialog and the download thread use them
        // later without checks.
        View homeLayout = inflater.inflate(R.layout.home_layout, container,
                false);

        initService();
        initNotify();
        initNotifyYes();
        // The trailing slash lets saveFileName be formed by plain concatenation, giving a file
        // directly inside the app's private files directory.
        savePath = getActivity().getFilesDir() + "/";
        saveFileName = savePath + "dingdangdou.apk";

        scrollView = (ListScrollView) homeLayout
                .findViewById(R.id.scrollView_lable);
        listgridView = (HeightGridView) homeLayout
                .findViewById(R.id.home_list_grid);
        slide_show_view = (SlideShowView) homeLayout
                .findViewById(R.id.slide_show_view);
        tv_title = (TextView) homeLayout.findViewById(R.id.tv_title);
        typegridView = (GridView) homeLayout
                .findViewById(R.id.home_type_grid);
        title_tel = (ImageView) homeLayout.findViewById(R.id.title_tel);
        title_tel.setOnClickListener(this);
        title_search = (ImageView) homeLayout
                .findViewById(R.id.title_search);
        title_search.setOnClickListener(this);
        scrollView.setListView(slide_show_view);
        // Slideshow taps arrive at DownListener with the tapped slide index.
        slide_show_view.setOnDownListener(new DownListener());
        return homeLayout;
    }

    private void initNotify() {
        // Progress builder marked ongoing, so the entry cannot be swiped away while downloads
        // update it; its content intent wraps an empty Intent from getDefalutIntent.
        mBuilder = new NotificationCompat.Builder(getActivity());
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setPriority(Notification.FLAG_NO_CLEAR)
                .setOngoing(true).setSmallIcon(R.drawable.ic_launcher);
    }

    private void initNotifyYes() {
        // Result builder, not ongoing and vibrating by default; its title, text and content intent
        // are filled in when the download finishes or fails.
        mBuilderYes = new NotificationCompat.Builder(getActivity());
        mBuilderYes.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(0))
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher);
    }

    private void initService() {
        mNotificationManager = (NotificationManager) getActivity()
                .getSystemService(Service.NOTIFICATION_SERVICE);
    }

    public void clearNotify(int notifyId) {
        // Cancels only the notification posted under the given id.
        mNotificationManager.cancel(notifyId);
    }

    public void clearAllNotify() {
        mNotificationManager.cancelAll();
    }

    public PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1; the flags argument is passed through
        // unchanged, and both builders pass 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
                1, new Intent(), flags);
        return pendingIntent;
    }

    public void startDownloadNotify() {
        // The flag is cleared before the liveness check, so a call while a download is running
        // lets that running loop keep going instead of starting a second thread.
        isPause = false;
        if (downloadThread != null && downloadThread.isAlive()) {
            // a download is already running
            return;
        } else {
            downloadThread = new DownloadThread();
            downloadThread.start();
        }
    }

    public void setNotify(int progress) {
        // Determinate bar out of 100; posting under the same notifyId replaces the previous
        // notification rather than adding one.
        mBuilder.setProgress(100, progress, false);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Empty lists and the adapter are created before getData runs so its callback always has
        // an adapter to update and the click handlers have lists to read.
        homeLunXian = new ArrayList<HomeLunXian>();
        zuopins = new ArrayList<Zuopin>();
        adapter = new BagListGridAdapter(getActivity(), zuopins);
        listgridView.setAdapter(adapter);

        listgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Any earlier dialog is cancelled first so repeated taps do not stack loading
                // dialogs.
                DialogUtil.CancleDialog(getActivity());
                DialogUtil.Show(getActivity(), "正在加载···");

                // User id and token come from the "dduser" preferences; when absent, empty strings
                // are sent in the request.
                SharedPreferences settings = getActivity()
                        .getSharedPreferences("dduser", 0);
                String strId = settings.getString("id", "");
                String strToken = settings.getString("token", "");
                // The item id is read from zuopins at tap time, so it follows the list most
                // recently given to the adapter.
                DetailParam detailParam = new DetailParam("Details",
                        "Details_index", zuopins.get(position).getId(), strId,
                        strToken);
                AsyncRequest
                        .makeRequest(
                                ServerRequestUtil.getShopDetail(getActivity(),
                                        detailParam),
                                new ServerCallback<ContentResponse>() {

                                    @Override
                                    public void onResonse(
                                            ContentResponse response) {
                                        // The dialog is closed before the detach check so it does
                                        // not stay up on any path.
                                        DialogUtil.CancleDialog(getActivity());
                                        // 已离开界面
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if (response != null
                                                && response.getCode() == 200) {
                                            try {
                                                // Any exception while parsing, reading the list or
                                                // starting the activity only closes the dialog; no
                                                // message is shown in that case.
                                                ZuoPinDetails details = Gson
                                                        .fromJson(
                                                                ZuoPinDetails.class,
                                                                response.getContent());
                                                ArrayList<ZuoPinDetail> zuoPinDetails = details
                                                        .getObject();
                                                Intent intent = new Intent(
                                                        getActivity(),
                                                        BagZuoPinDetailActivity.class);
                                                // The whole detail list travels under the
                                                // "zuopintdetail" key for the detail screen to read.
                                                intent.putExtra("zuopintdetail",
                                                        zuoPinDetails);
                                                getActivity().startActivity(
                                                        intent);
                                            } catch (Exception e) {
                                                DialogUtil
                                                        .CancleDialog(getActivity());
                                            }
                                        } else {
                                            // Covers both a null response and any code other than
                                            // 200.
                                            ToastUtil.show(getActivity(),
                                                    "获取失败");
                                            DialogUtil.CancleDialog(getActivity());
                                        }

                                    }

                                    @Override
                                    public void onException(Exception ex) {
                                        // Mirrors the response path: close the dialog first, then
                                        // skip the toast if the fragment is detached.
                                        DialogUtil.CancleDialog(getActivity());
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        ToastUtil.show(getActivity(), "获取失败");
                                    }
                                });
            }
        });
        // Positions 0 to 3 each open the shop screen with a different mode under SHOW_WHAT; any
        // other position does nothing because the switch has no default.
        typegridView.setAdapter(new BagTypeGridAdapter(getActivity()));
        typegridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent bagshopIntent = new Intent(getActivity(),
                        BagShopActivity.class);
                switch (position) {
                    case 0:
                        bagshopIntent.putExtra(BagShopActivity.SHOW_WHAT, BagShopActivity.SHOW_MEIJIA);
                        startActivity(bagshopIntent);
                        break;

                    case 1:
                        bagshopIntent.putExtra(BagShopActivity.SHOW_WHAT, BagShopActivity.SHOW_MEIJIASHI);
                        startActivity(bagshopIntent);
                        break;

                    case 2:
                        bagshopIntent.putExtra(BagShopActivity.SHOW_WHAT, BagShopActivity.SHOW_MEIJIE);
                        startActivity(bagshopIntent);
                        break;

                    case 3:
                        bagshopIntent.putExtra(BagShopActivity.SHOW_WHAT, BagShopActivity.SHOW_SZHL);
                        startActivity(bagshopIntent);
                        break;
                }
            }
        });
        // Requested only after the adapter and listeners are in place, so the callback can fill
        // the grid.
        getData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a lifecycle call arriving before onCreateView has assigned the
        // slideshow.
        if (slide_show_view != null) {
            slide_show_view.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slide_show_view != null) {
            slide_show_view.onResume();
        }
    }

    private void getData() {
        // Requests the "Index" data; the callback replaces the lists, fills slideshow and title,
        // and decides whether to offer an update.
        HomeParams param = new HomeParams("Index");
        AsyncRequest.makeRequest(
                ServerRequestUtil.getHomeData(getActivity(), param),
                new ServerCallback<ContentResponse>() {

                    @Override
                    public void onResonse(ContentResponse response) {
                        // The body is parsed before the code is checked; for a non-200 code the
                        // parsed value is ignored.
                        HomeData homedata = Gson.fromJson(HomeData.class,
                                response.getContent());
                        // An error code or a missing product list returns early and leaves the
                        // previous lists and views unchanged.
                        if (response.getCode() != 200 || homedata == null
                                || homedata.getObject() == null) {
                            return;
                        }
                        homeLunXian = homedata.getSlideShow();
                        zuopins = homedata.getObject();
                        strHomeTitle = homedata.getHomeTitle();
                        // The new list is handed to the adapter because zuopins now refers to a
                        // different object than the one the adapter was built with.
                        adapter.notifyDataSetChanged(zuopins);
                        // Checked after the field updates, so the lists still change while
                        // detached but view and dialog work is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        ArrayList<String> urls = new ArrayList<String>();
                        // Each slide URL is the fixed host followed by the record's path and image
                        // name, added in list order so slide indexes match homeLunXian indexes.
                        for (int j = 0; j < homeLunXian.size(); j++) {
                            urls.add("http://api.bagstore.example/"
                                    + homeLunXian.get(j).getUrl()
                                    + homeLunXian.get(j).getImages_name());
                        }
                        slide_show_view.setUrl(getActivity(), urls);
                        LogUtil.d(homedata.toString());
                        strVersion = homedata.getVersion();
                        tv_title.setText(strHomeTitle);
                        // Any difference triggers the dialog, including a lower server version or
                        // an empty installed name returned by getVersionName after a lookup
                        // failure.
                        if (!strVersion.equals(getVersionName())) {
                            final Dialog dialog = new AlertDiaLogActivity(
                                    getActivity(), R.style.AllDialog);
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);

                            TextView alert_message = (TextView) dialog
                                    .findViewById(R.id.alert_message);
                            TextView alert_title = (TextView) dialog
                                    .findViewById(R.id.alert_title);
                            alert_title.setText("叮当兜提示您");
                            alert_message.setText("软件版本更新");

                            TextView alert_ok = (TextView) dialog
                                    .findViewById(R.id.alert_ok);
                            alert_ok.setText("下载");
                            alert_ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Starts or resumes the background download, then closes the
                                    // dialog; progress continues in the notification.
                                    startDownloadNotify();
                                    dialog.dismiss();
                                }
                            });
                            TextView alert_back = (TextView) dialog
                                    .findViewById(R.id.alert_back);
                            alert_back.setText("以后再说");
                            alert_back.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // Both dialog buttons share the same press-color behaviour.
                            alert_ok.setOnTouchListener(ot_textColor);
                            alert_back.setOnTouchListener(ot_textColor);
                        }
                    }

                    @Override
                    public void onException(Exception ex) {
                        LogUtil.e(ex);
                    }
                });
    }

    /**
     * Shows the highlight color while a finger is down and restores the normal color on up or
     * cancel; returning false leaves the event unconsumed so the click listeners still fire.
     */
    private View.OnTouchListener ot_textColor = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TextView v = (TextView) view;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setTextColor(Color.parseColor("#FF6982"));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setTextColor(Color.parseColor("#333333"));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setTextColor(Color.parseColor("#333333"));
            }
            return false;
        }
    };

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws
     * NameNotFoundException.
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        String version = "";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo;
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                    0);
            version = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    /**
     * Reads the package name and signatures from the file on disk and returns false if the archive
     * cannot be parsed, names a different package or carries no signatures. It then loads the
     * installed app's signatures and returns true only when Arrays.equals finds both arrays the
     * same length with equal entries in the same order; a failed lookup also returns false.
     */
    public static boolean isSignedLikeInstalledApp(Context context, File apk) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
                || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures,
                    installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Streams apkUrl into saveFileName in 1024-byte chunks, updating the progress notification
     * after each read. At end of stream it verifies signatures, opens the installer and posts the
     * finished notification; any exception inside the connection block posts the failure
     * notification instead.
     */
    class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                // Progress is reset and a 0 percent notification posted before connecting, so the
                // bar appears even if the connection then fails.
                progress = 0;
                mBuilder.setContentTitle("叮当兜下载中");
                mBuilder.setTicker("叮当兜下载中！");
                mBuilder.setProgress(100, progress, false);
                mNotificationManager.notify(notifyId, mBuilder.build());
                try {
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Connect must succeed within 10 seconds and each read within 45; exceeding
                    // either throws into the catch that posts the failure notification.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(45 * 1000);
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // Creates the directory if missing; mkdir makes only the last path level.
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(saveFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    // The loop ends at end of stream through the break below, or after a written
                    // chunk when isPause has become true; on the pause exit the streams are
                    // closed, the partial file remains and no result notification is posted.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Percent of the declared length read so far, for example 512000 bytes of
                        // 1024000 gives 0.5 times 100, that is 50.
                        progress = (int) (((float) count / length) * 100);
                        mBuilder.setContentTitle("叮当兜下载中");
                        setNotify(progress);
                        // A non-positive read marks the end; the notification for that pass has
                        // already been posted above.
                        if (numread <= 0) {
                            fos.close();
                            // On a mismatch the file is deleted and the IOException is caught by
                            // the catch below, so the user sees the failure notification instead
                            // of an installer.
                            if (!isSignedLikeInstalledApp(getActivity(), apkFile)) {
                                apkFile.delete();
                                throw new IOException(
                                        "update package signature does not match");
                            }
                            // Passing false for ownerOnly grants read access to every user, which
                            // the installer needs since the file sits in the app's private
                            // directory.
                            apkFile.setReadable(true, false);// 安装程序要读
                            mBuilderYes.setAutoCancel(true)
                                    .setContentTitle("叮当兜下载完成")
                                    .setContentText("点击更新叮当兜")
                                    .setPriority(Notification.PRIORITY_LOW)
                                    .setProgress(0, 0, false)
                                    .setTicker("叮当兜下载完成！");
                            // The same intent opens the installer now and is wrapped into the
                            // finished notification below, so tapping it later opens the installer
                            // again.
                            Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                            apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            apkIntent.setDataAndType(Uri.parse("file://"
                                            + apkFile.toString()),
                                    "application/vnd.android.package-archive");
                            getActivity().startActivity(apkIntent);

                            PendingIntent contextIntent = PendingIntent
                                    .getActivity(getActivity(), 0, apkIntent, 0);
                            mBuilderYes.setContentIntent(contextIntent);
                            // Posted under notifyId, so the result replaces the progress
                            // notification.
                            mNotificationManager.notify(notifyId,
                                    mBuilderYes.build());
                            // Leaves the loop; the close of fos after the loop then has no further
                            // effect, and the input stream is closed there.
                            break;
                        }
                        // Writing only after the end check keeps the non-positive final read count
                        // from reaching write.
                        fos.write(buf, 0, numread);
                    } while (!isPause);
                    fos.close();
                    is.close();
                } catch (Exception e) {

                    // Reuses the result builder with auto-cancel and an empty progress bar, again
                    // under notifyId so it replaces the progress entry.
                    mBuilderYes.setAutoCancel(true).setContentTitle("叮当兜下载失败")
                            .setPriority(Notification.PRIORITY_LOW)
                            .setProgress(0, 0, false).setTicker("叮当兜下载失败!");
                    mNotificationManager.notify(notifyId, mBuilderYes.build());
                }
            } catch (MalformedURLException e) {
                // Only URL construction reaches this catch, and it posts no notification.
                e.printStackTrace();
            }

        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id: search opens the search screen, the phone icon opens the call
        // popup, other ids are ignored.
        switch (v.getId()) {
            case R.id.title_search:
                Intent bagsearchIntent = new Intent(getActivity(),
                        BagHomeSearchActivity.class);

                startActivity(bagsearchIntent);
                break;
            case R.id.title_tel:
                showTel();
                break;

            default:
                break;
        }

    }

    public void showTel() {
        // A fresh popup view is inflated on every call, with its buttons wired to the current
        // popup window.
        View view = View.inflate(getActivity().getApplicationContext(), R.layout.popup_tel,
                null);
        view.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        // The empty listener makes the panel clickable, so taps on it stop there and do not reach
        // the outer view's dismiss listener.
        ll_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout ll_popupt = (LinearLayout) view.findViewById(R.id.ll_popupt);
        LinearLayout ll_popupe = (LinearLayout) view.findViewById(R.id.ll_popupe);
        Button bt_tel = (Button) view.findViewById(R.id.bt_tel);
        bt_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, then the
                // popup is closed.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:4001234567"));
                startActivity(phoneIntent);
                mpopupWindow.dismiss();
            }
        });
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.push_bottom_in));
        ll_popupt.setFocusable(true);
        ll_popupe.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Taps on the area around the panel dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });

        // Built once at full screen size and focusable; the background drawable is set so touches
        // outside the window and the back key can dismiss it.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(getActivity());
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        // A new copy of the home layout is inflated only to serve as the anchor passed to
        // showAtLocation.
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.home_layout,
                null);
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    /**
     * Maps a slideshow tap index to a screen based on the tapped slide's type.
     */
    public class DownListener implements SlideShowView.OnDownListener {

        public DownListener() {

        }

        @Override
        public void OnDownListener(int iPos) {
            // bClick is set and cleared within this same call, so the toast shows only if a call
            // arrives while another is still running.
            if (bClick) {
                ToastUtil.show(getActivity(), "正在加载,请等待!");
            } else {
                // An index past the end is ignored; before home data arrives the list is empty, so
                // every tap does nothing.
                if (homeLunXian.size() > iPos) {
                    bClick = true;
                    // Type "1" opens the web view screen and "2" the activity screen, both given
                    // the slide's address_url under "webaddress"; any other type opens nothing.
                    if (homeLunXian.get(iPos).getType().equals("1")) {
                        Intent bagtitilewebIntent = new Intent(getActivity(),
                                BagTitileWebViewActivity.class);
                        bagtitilewebIntent.putExtra("webaddress", homeLunXian.get(iPos)
                                .getAddress_url());
                        startActivity(bagtitilewebIntent);
                    } else if (homeLunXian.get(iPos).getType(). equals("2")) {
                        Intent bagtitileIntent = new Intent(getActivity(),
                                BagTititleActiveActivity.class);
                        bagtitileIntent.putExtra("webaddress", homeLunXian.get(iPos)
                                .getAddress_url());
                        startActivity(bagtitileIntent);
                    }
                }
                bClick = false;
            }
        }
    }


}
