/*
 * Runs the flashlight screen: once the camera permission is held it starts and binds MainService,
 * keeps a 1x1 SurfaceView attached as the legacy camera's preview target, and updates its images
 * when on or off TextHolder events arrive over EventBus. A compass needle follows the orientation
 * sensor: sensorListener writes targetAngle, and rotateTask, posted on handler every 20 ms between
 * onResume and onPause, eases currentAngle toward it. Pressing back opens a rating dialog if the
 * app is not yet rated; otherwise a loaded interstitial is shown before finishing. Ad and
 * analytics setup runs in onCreate before the layout is inflated, and the static instance field
 * refers to the live activity until onDestroy.
 */
package com.example.administrator.flashlight2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.ads.FinishDialogClickListener;
import app.ui.ads.GiftClickListener;
import app.ui.ads.InterstitialManager;
import app.ui.ads.PermissionDialogClickListener;
import app.ui.ads.SwitchCheckListener;
import app.ui.ads.TextHolder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.rate.AdLoader;
import app.rate.DelayedMessageRunnable;
import app.rate.DismissFinishListener;
import app.rate.ExitAdCallback;
import app.rate.ExitDismissListener;
import app.rate.FinishDelayHandler;
import app.rate.IconLoadCallback;
import app.rate.InstallClickListener;
import app.rate.RateDialogListener;
import app.rate.callback.RateCallback;
import app.rate.image.AsyncImageLoader;
import app.promo.AppInfo;
import app.promo.AppListCallback;

import flashlight.flash.led.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the AdLoader callback, the exit-ad callback, the preview surface callback and the
 * app-list callback, so each of those hands its events straight back into this activity.
 */
public class MainActivity extends AppCompatActivity implements AdLoader.Callback, ExitAdCallback, SurfaceHolder.Callback, AppListCallback {



    /**
     * Needle angle in degrees as last drawn. rotateTask keeps it in [0, 360) by passing it through
     * normalizeAngle.
     */
    public float currentAngle;
    /**
     * While true, rotateTask stops rescheduling itself. onCreate and onPause set it and onResume
     * clears it.
     */
    public boolean paused;
    /**
     * Heading the needle is moving toward, already normalized by sensorListener.
     */
    public float targetAngle;
    /**
     * Static reference to the running activity, set after setContentView in onCreate and cleared
     * in onDestroy.
     */
    public static MainActivity instance;
    public AccelerateInterpolator interpolator;
    public CompassView compassView;
    public Sensor orientationSensor;
    public SensorManager sensorManager;
    public SoundPool soundPool;
    public Vibrator vibrator;

    public MainService service;

    /**
     * Maps the keys 1 to 3 to the sample IDs that soundPool.load returned in onCreate.
     * updateFlashState looks up key 3 when turning on and key 2 when turning off.
     */
    public HashMap<Integer, Integer> soundIds;
    public MySwitchImage switchImage;
    public ImageView lightImage;
    public ImageView settingImage;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity. rotateTask runs on that looper.
     */
    public final Handler handler;
    public String appKey = "YOUR_UMENG_APP_KEY";

    public boolean soundEnabled = true;
    public boolean hasCamera;
    public boolean hasFlashLight;


    /**
     * The constructor fills only soundIds and the final handler. All views, sensors and the sound
     * pool stay null until onCreate.
     */
    public MainActivity() {
        soundIds = new HashMap<>();
        handler = new Handler();
    }

    /**
     * Static entry point that gives outside classes the app-details settings intent without
     * calling the instance method directly.
     */
    public static Intent getAppSettingsIntent(MainActivity activity) {
        return activity.buildAppSettingsIntent();
    }

    /**
     * Static wrapper that lets the anonymous sensorListener reach normalizeAngle through an
     * explicit activity reference.
     */
    public static float toNormalizedAngle(MainActivity activity, float angle) {
        return activity.normalizeAngle(angle);
    }

    /**
     * 请求权限
     */
    public final void requestCameraPermission(Activity activity, String[] requested, int requestCode) {
        // Collects only the permissions not yet granted. An empty array, or one where everything
        // is granted, goes straight to starting the service.
        List<String> missing = new ArrayList<>();
        // Each requested permission is checked separately, so a partly granted set asks the system
        // only for the ones still missing.
        int count = requested.length;

        for (int index = 0; index < count; ++index) {
            String permission = requested[index];
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (!missing.isEmpty()) {
            String[] toRequest = new String[missing.size()];

            for (int index = 0; index < missing.size(); ++index) {
                toRequest[index] = missing.get(index);
            }

            // The result comes back in onRequestPermissionsResult with the same requestCode.
            // onCreate passes 1, which is the only code that method handles.
            ActivityCompat.requestPermissions(activity, toRequest, requestCode);
        } else {
            // The same "0" result extra is sent on the grant path in onRequestPermissionsResult,
            // so both routes start the service with identical input.
            String result = "0";
            Intent intent = new Intent(MainActivity.this, MainService.class);
            intent.putExtra("result", result);
            //判断服务是当前是否在运行
            if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("is_service_running", false)) {
                startService(intent);
            }

            // The surface callback has to be registered before binding, because onServiceConnected
            // points the camera preview at surfaceHolder.
            setupSurface();

            try {
                // BIND_AUTO_CREATE creates the service if startService was skipped. The connection
                // then stores the binder's service in the service field.
                bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            } catch (Exception e) {
                Toast.makeText(this.getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adding 720 keeps the dividend positive for angles down to -720, so the float remainder lands
     * in [0, 360). For example, -30 gives 690 % 360 = 330, and 370 gives 1090 % 360 = 10.
     */
    public final float normalizeAngle(float angle) {
        return (angle + 720.0F) % 360.0F;
    }

    /**
     * The promoted-app list callback is accepted and ignored. The exit dialog reads AdLoader.apps
     * directly instead.
     */
    @Override
    public void onAppsLoaded(List<AppInfo> apps) {
    }

    @Override
    public void refreshSystemUi() {
        // Called through the AdLoader callback interface so ad code can reapply the fullscreen
        // navigation styling after it changes the window.
        applyNavigationBarStyle();
    }

    /**
     * onResume calls this every time, so the immersive flags are restored after anything else has
     * cleared them while the activity was in the background.
     */
    public final void applyNavigationBarStyle() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if (this.hasSoftNavigationBar()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 19) {
                // Sticky immersive mode hides both the status bar and the navigation bar. A swipe
                // reveals them only briefly, and the layout flags keep content laid out as if they
                // were absent.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

        }
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean and lets the qemu.hw.mainkeys
     * system property override it: "1" means hardware keys (no soft bar) and "0" forces a soft
     * bar.
     */
    public boolean hasSoftNavigationBar() {
        boolean hasNavigationBar = false;
        Resources resources = this.getResources();

        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean configValue;
        if (resourceId > 0) {
            configValue = resources.getBoolean(resourceId);
        } else {
            configValue = false;
        }

        // The labeled block lets a definite property answer jump past the fallback assignment at
        // its end.
        resolve:
        {
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection. Any
                // failure there drops through to the resource value.
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getMethod("get", new Class[]{String.class});
                String mainKeys = (String) getMethod.invoke(systemProperties, "qemu.hw.mainkeys");
                if ("1".equals(mainKeys)) {
                    hasNavigationBar = false;
                    break resolve;
                }

                if ("0".equals(mainKeys)) {
                    hasNavigationBar = true;
                    break resolve;
                }
            } catch (Exception e) {
                // 无法读取系统属性时沿用资源配置
            }

            // Reached when the property is neither "1" nor "0", including when it is empty or
            // unreadable.
            hasNavigationBar = configValue;
        }

        return hasNavigationBar;
    }

    public final Intent buildAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the system details page for this package. NEW_TASK lets the intent be started from
        // a non-activity context.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        return intent;
    }

    /**
     * The view it configures is found and shrunk to 1x1 pixel in onCreate, so this must not run
     * before those lookups.
     */
    public void setupSurface() {
        // 置于顶层，以覆盖摄像头
        surfaceView.setZOrderOnTop(true);
        surfaceView.setBackgroundColor(0xfffffffe);
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity makes surfaceCreated, surfaceChanged and surfaceDestroyed
        // attach and detach the legacy camera preview.
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Besides swapping the drawables, it records "status" as false with apply(), which writes to
     * disk asynchronously.
     */
    public void showFlashOffState() {
        lightImage.setImageResource(R.drawable.iclose);
        compassView.setCompassImage(R.drawable.icon_compass_normal_off);
        // In the off state the switch state is set to true, and the on state sets it to false. Any
        // listener reading the switch state must keep this pairing.
        switchImage.setSwitchState(true);
        switchImage.setImageResource(R.drawable.flash_light_control);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("status", false).apply();
    }

    /**
     * Counterpart of showFlashOffState. onEventMainThread and the pre-API-24 startup check call it
     * when the flash is reported on.
     */
    public void showFlashOnState() {
        lightImage.setImageResource(R.drawable.flash_light_light);
        compassView.setCompassImage(R.drawable.icon_compass_normal);
        switchImage.setSwitchState(false);
        switchImage.setImageResource(R.drawable.flash_light_control_on);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("status", true).apply();
    }

    /**
     * Shuts the flash down through the binder first, then unbinds while the reference is still
     * non-null, then drops the reference. stopService is always sent, so a service started without
     * binding is stopped too.
     */
    public void stopFlashService() {
        if (this.service != null) {
            this.service.shutdown();
        }

        if (this.service != null) {
            unbindService(this.serviceConnection);
        }

        this.service = null;
        this.stopService(new Intent(this, MainService.class));
    }

    @Override
    public void onBackPressed() {
        // Until AdLoader reports the app as rated, back opens the rating dialog instead of
        // leaving. Once it is rated, back goes straight to the exit-ad path.
        if (!AdLoader.isRated(this)) {
            try {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                //点击退出按钮的时候，如果当前没有评价过应用，则显示用户评价应用
                final AlertDialog dialog = (new AlertDialog.Builder(this)).create();
                dialog.setCanceledOnTouchOutside(false);
                // show() runs before the window is configured, so the dialog has already built its
                // default layout. The setContentView below then replaces that layout with the exit
                // layout.
                dialog.show();
                dialog.setOnDismissListener(new ExitDismissListener(this));
                Window window = dialog.getWindow();
                Display display = this.getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams attributes = window.getAttributes();
                // Sets the dialog to 80 percent of the display width. For example, a
                // 1080-pixel-wide display gives 864.
                attributes.width = (int) (display.getWidth() * 0.8F);
                window.setAttributes(attributes);
                window.setWindowAnimations(wetc.mylibrary.R.style.mystyle);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final View view = LayoutInflater.from(this).inflate(wetc.mylibrary.R.layout.exit_layout, null);
                window.setContentView(view);
                RelativeLayout rootLayout = view.findViewById(wetc.mylibrary.R.id.rl_root);
                final TextView installView = view.findViewById(wetc.mylibrary.R.id.tv_install);
                // The promoted-app block appears only when AdLoader holds at least one app, and it
                // always describes the first entry.
                if (AdLoader.apps != null && AdLoader.apps.size() > 0) {
                    TextView appNameView = view.findViewById(wetc.mylibrary.R.id.app_name);
                    TextView appContentView = view.findViewById(wetc.mylibrary.R.id.app_content);
                    ImageView appIconView = view.findViewById(wetc.mylibrary.R.id.app_icon);
                    rootLayout.setVisibility(View.VISIBLE);
                    Bitmap icon = (new AsyncImageLoader()).loadBitmap(AdLoader.iconPath, AdLoader.apps.get(0),
                            new IconLoadCallback(appIconView));
                    // When loadBitmap returns no bitmap right away, the default gift icon is
                    // shown. IconLoadCallback is given the icon view.
                    if (icon == null) {
                        appIconView.setImageResource(wetc.mylibrary.R.drawable.gift_default_icon);
                    } else {
                        appIconView.setImageBitmap(icon);
                    }

                    appNameView.setText(AdLoader.apps.get(0).appName);
                    appContentView.setText(AdLoader.apps.get(0).content);
                    installView.setOnClickListener(new InstallClickListener(this));
                } else {
                    rootLayout.setVisibility(View.GONE);
                }

                final ImageView noShowAgainView = view.findViewById(wetc.mylibrary.R.id.noshowagain);
                ImageView star1 = view.findViewById(wetc.mylibrary.R.id.rate_star_img1);
                ImageView star2 = view.findViewById(wetc.mylibrary.R.id.rate_star_img2);
                ImageView star3 = view.findViewById(wetc.mylibrary.R.id.rate_star_img3);
                ImageView star4 = view.findViewById(wetc.mylibrary.R.id.rate_star_img4);
                ImageView star5 = view.findViewById(wetc.mylibrary.R.id.rate_star_img5);
                final TextView noShowAgainText = view.findViewById(wetc.mylibrary.R.id.noshowagain_tv);

                // A single listener serves the cancel button, all five stars and both
                // no-show-again targets, so it gets every view it may need to change plus the
                // dialog and preferences.
                RateDialogListener rateListener = new RateDialogListener(noShowAgainView, noShowAgainText, preferences, dialog, this, true,
                        star1, star2, star3, star4, star5);
                view.findViewById(wetc.mylibrary.R.id.cancel_rate).setOnClickListener(rateListener);
                star1.setOnClickListener(rateListener);
                star2.setOnClickListener(rateListener);
                star3.setOnClickListener(rateListener);
                star4.setOnClickListener(rateListener);
                star5.setOnClickListener(rateListener);
                noShowAgainText.setOnClickListener(rateListener);
                view.findViewById(wetc.mylibrary.R.id.noshowagain_layout).setOnClickListener(rateListener);
            } catch (Exception e) {
            }
        } else {
            //点击退出按钮的时候，如果广告准备好了，则显示退出广告，然后关闭应用
            showExitAdThenFinish();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Ad setup comes first: it creates the icon cache directory, restores the saved play-icon
        // index, initialises analytics with appKey, and registers this activity as the AdLoader
        // callback.
        super.onCreate(savedInstanceState);




        //广告相关
        AdLoader.iconPath = this.getFilesDir() + "/icon/";
        File iconDir = new File(AdLoader.iconPath);
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }

        AdLoader.playIconIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("PLAY_ICON_INDEX", 0);
        UMConfigure.init(this, appKey, "Umeng", 1, "");
        AdLoader.init(this, this);





        Window window = this.getWindow();
        // Fullscreen is requested before setContentView. On API 28 and above, content may also
        // extend into the display cutout along the short edges.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }

        setContentView(R.layout.activity_main);
        // Published right after the layout is inflated, so static callers through instance can
        // find the views.
        instance = this;
        //设置状态为开
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("status", true).commit();
        // 判断是否有摄像头
        hasCamera = getPackageManager().hasSystemFeature("android.hardware.camera");
        //判断是否有辅助灯
        hasFlashLight = CameraSupport.hasFlash(this);
        // Fetched here, and cancel() is called on it in onDestroy.
        this.vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        //创建音频的pool
        if (this.soundPool == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                // At most three samples play at once. Below API 21 the older constructor puts them
                // on the system stream.
                this.soundPool = (new SoundPool.Builder()).setMaxStreams(3).build();
            } else {
                this.soundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
            }
            soundIds.put(1, this.soundPool.load(this, R.raw.dsfustmedove, 1));
            soundIds.put(2, this.soundPool.load(this, R.raw.sfdsn, 1));
            soundIds.put(3, this.soundPool.load(this, R.raw.sdfgt, 1));
        }

        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second register call on the same subscriber, which EventBus
            // rejects.
            EventBus.getDefault().register(this);
        }

        this.currentAngle = 0.0F;
        this.targetAngle = 0.0F;
        this.interpolator = new AccelerateInterpolator();
        // The needle stays still until onResume clears this flag and posts rotateTask.
        this.paused = true;
        //传感器相关
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        this.orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        ViewGroup adLayout = findViewById(R.id.ad_layout);
        surfaceView = findViewById(R.id.surface_view);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // The preview surface only needs to exist for the legacy camera, so it is reduced to a
        // single pixel.
        params.width = 1;
        params.height = 1;
        surfaceView.setLayoutParams(params);
        lightImage = findViewById(R.id.iv_light);
        settingImage = findViewById(R.id.setting_img);
        settingImage.setOnClickListener(new GiftClickListener(this));
        compassView = findViewById(R.id.compass_img);
        switchImage = findViewById(R.id.flash_light_control);
        try {
            if(hasCamera && hasFlashLight){
                // On API 24 and above the UI is not changed here. It updates only when a later on
                // or off TextHolder reaches onEventMainThread after the getState request.
                if (Build.VERSION.SDK_INT >= 24) {
                    EventBus.getDefault().post(new TextHolder("getState"));
                }else{
                    // Below API 24 the state is read from the service's static camera. Having no
                    // camera counts as off, and so does flash mode OFF.
                    if (MainService.camera == null) {
                        showFlashOffState();
                    }else if (MainService.camera.getParameters().getFlashMode().equals(
                            Camera.Parameters.FLASH_MODE_OFF)) {
                        showFlashOffState();
                    }else{
                        showFlashOnState();
                    }
                }
            }else{
                // Without a camera or a flash, only a toast is shown. The permission request below
                // still runs.
                Toast.makeText(getApplication(), this.getResources().getString(R.string.no_flashlight_tip), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
        }
        switchImage.setOnSwitchStateListener(new SwitchCheckListener(this));
        // Resets the stored currentIndex to 0 on every launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("currentIndex", 0).commit();
        InterstitialManager.getInstance().loadBanner(this, adLayout);
        InterstitialManager.getInstance().loadInterstitial(this);
        //请求相机权限
        requestCameraPermission(this, permissions, 1);
    }

    @Override
    public void onDestroy() {
        try {
            // Stopping the service can fail, and a failure here is only logged so that the rest of
            // the cleanup still runs.
            stopFlashService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        vibrator.cancel();
        // Releases the sounds loaded in onCreate. soundPool cannot play after this.
        soundPool.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //EventBus的方法
    @Subscribe
    public void onEventMainThread(TextHolder event) {
        // "close" finishes the activity, "on" and "off" update the images, and any other text,
        // including "getState", is ignored.
        if (event == null) return;
        if (TextUtils.equals("close", event.text)) {
            finish();
        } else {
            // Unlike the TextUtils checks around it, this call dereferences event.text directly.
            if (event.text.equals("on")) {
                showFlashOnState();
            } else if (TextUtils.equals("off", event.text)) {
                showFlashOffState();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Setting the flag makes the next rotateTask run end without reposting, which stops the 20
        // ms loop.
        this.paused = true;
        if (this.orientationSensor != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }

    }

    // 请求动态权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        // Each entry in grantResults is handled separately. A granted one takes the same start,
        // surface and bind path as requestCameraPermission.
        if (1 == requestCode) {
            for (int index = 0; index < grantResults.length; ++index) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    String result = "0";
                    Intent intent = new Intent(MainActivity.this, MainService.class);
                    intent.putExtra("result", result);
                    //判断服务是当前是否在运行
                    if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("is_service_running", false)) {
                        startService(intent);
                    }

                    setupSurface();

                    try {
                        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        Toast.makeText(this.getApplication(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A denial opens a dialog that cannot be cancelled. The positive button gets
                    // the denied permission's index, and the negative button ends the activity.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle(this.getString(R.string.tip));
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage(this.getString(R.string.pemission_tip));
                    builder.setPositiveButton(this.getString(R.string.ok), new PermissionDialogClickListener(this, this, requestedPermissions, index));
                    builder.setNegativeButton(this.getString(R.string.exit), new FinishDialogClickListener(this));
                    builder.setCancelable(false);
                    androidx.appcompat.app.AlertDialog permissionDialog = builder.create();
                    permissionDialog.show();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (this.orientationSensor != null) {
            // Game rate gives frequent azimuth updates for the needle. The listener is removed
            // again in onPause.
            this.sensorManager.registerListener(this.sensorListener, this.orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        }

        this.paused = false;
        // Starts the needle loop. rotateTask reposts itself every 20 ms until paused becomes true.
        this.handler.postDelayed(this.rotateTask, 20L);
        this.invalidateOptionsMenu();
        this.applyNavigationBarStyle();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // stopPreview comes before setPreviewDisplay so the new surface takes effect on restart.
        // This runs only below API 24, once the service has opened a legacy camera.
        if (CameraSupport.usesLegacyCamera() && MainService.camera != null) {
            try {
                MainService.camera.stopPreview();
                MainService.camera.setPreviewDisplay(this.surfaceHolder);
                MainService.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Points the existing legacy camera preview at the newly created surface, restarting the
        // preview so the change takes effect.
        if (CameraSupport.usesLegacyCamera() && MainService.camera != null) {
            try {
                MainService.camera.stopPreview();
                MainService.camera.setPreviewDisplay(this.surfaceHolder);
                MainService.camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped while the surface is going away, and surfaceCreated attaches it
        // again later.
        if (CameraSupport.usesLegacyCamera() && MainService.camera != null) {
            MainService.camera.stopPreview();
        }

    }

    /**
     * The on flag only selects the switch drawable and the sound. For example, on=true shows
     * flash_light_control_on and plays the sample under key 3. The service is always sent mode
     * "0".
     */
    public static void updateFlashState(MainActivity activity, boolean on) {
        activity.switchImage.setImageResource(on ? R.drawable.flash_light_control_on : R.drawable.flash_light_control);
        if (activity.soundEnabled) {
            // Plays at full left and right volume, priority 0, no loop, normal rate. The sound is
            // skipped when soundEnabled is false.
            activity.soundPool.play(activity.soundIds.get(on ? 3 : 2), 1.0F, 1.0F, 0, 0, 1.0F);
        }

        String mode = "0";
        if (activity.service != null) {
            activity.service.toggleFlashByMode(mode);
        }

    }

    @Override
    public void showExitAdThenFinish() {
        final Activity activity = this;

        // Runs through the interstitial manager's listener. It shows a "Leaving..." popup, makes
        // its dismissal finish the activity, and starts a thread whose runnable drives
        // FinishDelayHandler with the popup and activity.
        RateCallback exitCallback = new RateCallback() {
            @Override
            public void onRated() {
                try {
                    //显示PopupWindow
                    final PopupWindow popup = AdLoader.createPopup(activity, "Leaving...");
                    if (popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0, 0);
                    }
                    //创建handler中间类
                    FinishDelayHandler delayHandler = new FinishDelayHandler(popup, activity);
                    // Set after the popup is shown, so a dismissal from any source ends the
                    // activity.
                    popup.setOnDismissListener(new DismissFinishListener(activity));

                    Thread delayThread = new Thread(new DelayedMessageRunnable(delayHandler));
                    delayThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        //设置广告的callback
        InterstitialManager manager = InterstitialManager.getInstance();
        boolean adShown = false;
        //如果有广告
        if (manager.interstitial != null && manager.interstitial.isLoaded() && !manager.shown) {
            manager.interstitial.show();
            adShown = true;
            // The listener is assigned right after show(), so closing the ad leads into
            // exitCallback.
            manager.listener = exitCallback;
        }

        if (!adShown) {
            this.finish();
        }

    }

    // 让指南针平滑地转向目标角度
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // When paused, or before compassView exists, the task neither draws nor reposts, which
            // ends the loop until onResume posts it again.
            if (compassView != null && !paused) {
                if (currentAngle != targetAngle) {
                    float target = targetAngle;
                    float difference = targetAngle - currentAngle;
                    // Unwraps the target so the needle turns the short way round. For example,
                    // current 350 and target 10 give a difference of -340, so the target becomes
                    // 370 and the needle turns forward 20 degrees instead of back 340.
                    if (difference > 180.0F) {
                        target = targetAngle - 360.0F;
                    } else if (difference < -180.0F) {
                        target = targetAngle + 360.0F;
                    }

                    float step = target - currentAngle;
                    // A distance larger than one degree is clamped to ±1. After this, the absolute
                    // step is at most 1.
                    if (Math.abs(step) > 1.0F) {
                        if (step > 0.0F) {
                            step = 1.0F;
                        } else {
                            step = -1.0F;
                        }
                    }

                    float startAngle = currentAngle;
                    // Moves a fraction getInterpolation(0.3) of the remaining distance. The
                    // default AccelerateInterpolator squares its input, giving 0.09. Tracing 350
                    // toward 370 gives 350 + 0.09 × 20 = 351.8, and normalizing keeps the result
                    // in [0, 360).
                    currentAngle = normalizeAngle(startAngle + interpolator.getInterpolation(Math.abs(step) > 1.0F ? 0.4F : 0.3F) * (target - startAngle));
                    compassView.setDirection(currentAngle);
                }

                handler.postDelayed(rotateTask, 20L);
            }

        }
    };
    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[0] of the orientation sensor is the azimuth in degrees. Negating it turns the
            // needle against the heading, and normalizing maps, for example, -90 to 270.
            float angle = event.values[0] * -1.0F;
            targetAngle = MainActivity.toNormalizedAngle(MainActivity.this, angle);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MainService.LocalBinder localBinder = (MainService.LocalBinder) binder;
            // Stores the binder's service so stopFlashService and updateFlashState can reach it.
            service = localBinder.service;

            try {
                // If the service already holds a legacy camera, its preview is moved onto this
                // activity's surface. Failures are only logged.
                if (MainService.camera != null) {
                    MainService.camera.stopPreview();
                    MainService.camera.setPreviewDisplay(surfaceHolder);
                    MainService.camera.startPreview();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }

        }

        // The service field is left unchanged here. Only stopFlashService clears it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    /**
     * As an instance initializer this is set before the constructor body runs, so it is ready when
     * onCreate passes it to requestCameraPermission.
     */
    public String[] permissions = {Manifest.permission.CAMERA};
}
