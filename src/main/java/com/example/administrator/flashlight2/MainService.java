/*
 * Runs a flashlight service that drives the rear torch and mirrors its state in a notification. On
 * API 24 and later it uses CameraManager; before that it holds a legacy Camera in a static field.
 * Start and bind intents enter handleStartIntent, whose "result" extra goes to applyMode, while
 * notification taps, broadcasts and EventBus TextHolder events reach toggleFlashByMode or
 * showNotification. turnOnFlash and turnOffFlash store the state through updateFlashState and may
 * broadcast "update_small_widget". Blinking modes start a ServiceTickRunnable thread that is given
 * this service, sharing running, blinking and blinkInterval.
 */
package com.example.administrator.flashlight2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.ui.ads.BooleanCallback;
import app.ui.ads.ServiceTickRunnable;
import app.ui.ads.TextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import flashlight.flash.led.R;

public class MainService extends Service {
  public NotifyActionReceiver actionReceiver;
  /**
   * Shared across the legacy paths; it stays null on API 24 and later because openCamera returns
   * null there, which is why the release steps fall back to setTorchMode.
   */
  public static Camera camera;
  /**
   * Checked by startBlinking and startBlinkingWithInterval: when false a new ServiceTickRunnable
   * thread is started. Cleared by shutdown, onDestroy, steady mode and toggle-off.
   */
  public boolean running = true;
  /**
   * Milliseconds set by applyMode: 250 to 2250 for modes "9" to "1", or 500 for mode "10".
   */
  public int blinkInterval;
  public int blinkCount = 0;
  public boolean blinking = false;
  /**
   * Channel id and name used by showNotification on API 26 and later.
   */
  public String channelId = "12";
  public String channelName = "notify_12";
  public final IBinder binder = new LocalBinder();
  /**
   * Mode remembered by applyMode and toggleFlashByMode so notification taps and the "W" event can
   * restart it; "0" is the steady torch.
   */
  public String lastMode = "0";
  @SuppressLint("HandlerLeak")
  public Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // A message with what 0 toggles the flash with notify true, which skips the status broadcast
      // and the activity update.
      if (msg.what == 0) {
        toggleFlash(true);
      }
      super.handleMessage(msg);
    }
  };
  /**
   * Last state passed to updateFlashState or set by an "on"/"off" event; it picks the notification
   * icon and text, and the branch toggleFlash takes on API 24 and later.
   */
  public boolean flashOn = true;
  public NotifyBroadcastReceiver notifyReceiver;
  public IntentFilter notifyFilter;
  /**
   * Set once showNotification has posted and cleared by the close button; updateFlashState redraws
   * only while it is true.
   */
  public boolean notificationShown = false;
  public Thread flashThread;

  /**
   * Returns null on API 24 and later, where the torch goes through setTorchMode, and also when
   * opening or previewing fails; callers read null as having no legacy camera.
   */
  public static Camera openCamera() {
    if (Build.VERSION.SDK_INT >= 24) {
      return null;
    }
    try {
      Camera camera = Camera.open();
      Camera.Parameters params = camera.getParameters();
      camera.setParameters(params);
      camera.startPreview();
      return camera;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Handed out by onBind so bound clients reach this service instance through its service field.
   */
  public class LocalBinder extends Binder {
    public final MainService service = MainService.this;
  }

  /**
   * Same key SettingActivity writes; an unset preference counts as enabled.
   */
  public final boolean isNotifyEnabled() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    return prefs.getBoolean("is_on_notify", true);
  }


  public boolean isNotificationShown() {
    return notificationShown;
  }

  /**
   * Tears down in a fixed order: cancel the notification, switch the light off silently, release
   * the legacy camera or turn the torch off, then clear running, drop the receiver and record the
   * service as stopped.
   */
  public void shutdown() {
    cancelNotification();
    turnOffFlash(false);
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    } else {
      if (Build.VERSION.SDK_INT >= 24) {
        setTorchMode(false, null);
      }
    }
    running = false;
    // notifyReceiver is registered in onCreate; onDestroy unregisters it when this has not.
    unregisterReceiver(notifyReceiver);
    notifyReceiver = null;
    PreferenceManager.getDefaultSharedPreferences(MainService.this)
        .edit()
        .putBoolean("is_service_running", false)
        .apply();
  }

  /**
   * Handles the "notify_broadcast" and "notify_broadcast_delete" actions registered in onCreate.
   */
  public class NotifyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("notify_broadcast")) {
        toggleFlashByMode(lastMode);
      } else if (intent.getAction().equals("notify_broadcast_delete")) {
        // Lets the activity stop the service when one exists; otherwise the service tears itself
        // down and stops.
        if (MainActivity.instance != null) {
          MainActivity.instance.stopFlashService();
        } else {
          shutdown();
          stopSelf();
        }
      } else if (intent.getAction().equals("update_small_widget")) {
        if (intent.getStringExtra("status").equals("on")) {
          if (MainActivity.instance != null) {
            MainActivity.instance.showFlashOnState();
          }
        } else if (intent.getStringExtra("status").equals("off")) {
          if (MainActivity.instance != null) {
            MainActivity.instance.showFlashOffState();
          }
        }
      }
    }
  }

  /**
   * MyApplication registers SmallWidgetProvider for this action, so the widget hears every
   * "on"/"off" sent here.
   */
  public final void broadcastStatus(String status) {
    Intent updateWidgetIntent = new Intent();
    updateWidgetIntent.setAction("update_small_widget");
    updateWidgetIntent.putExtra("status", status);
    sendBroadcast(updateWidgetIntent);
  }

  /**
   * Redraws only when the preference allows it and the notification is already showing, so a
   * closed notification is not brought back by a flash change.
   */
  public final void updateFlashState(boolean on) {
    flashOn = on;
    if (isNotifyEnabled()) {
      if (isNotificationShown()) {
        showNotification();
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Clears any notification first; handleStartIntent posts it again when the preference is on.
    cancelNotification();
    handleStartIntent(intent);
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Paired with the unregister in onDestroy; onEventMainThread is registered through it.
    EventBus.getDefault().register(this);
    notifyFilter = new IntentFilter();
    notifyFilter.addAction("notify_broadcast");
    notifyFilter.addAction("notify_broadcast_delete");
    notifyReceiver = new NotifyBroadcastReceiver();
    registerReceiver(notifyReceiver, notifyFilter);
    // Listens for the "change_notify" and "close_notify" broadcasts sent by the notification
    // buttons built in showNotification.
    if (actionReceiver == null) {
      actionReceiver = new NotifyActionReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("close_notify");
      intentFilter.addAction("change_notify");
      registerReceiver(actionReceiver, intentFilter);
    }

  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    running = false;
    if (actionReceiver != null) {
      unregisterReceiver(actionReceiver);
    }
    if (notifyReceiver != null) {
      unregisterReceiver(notifyReceiver);
    }
    // Same release as shutdown: the legacy camera when one is held, otherwise the API 24 torch.
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    } else {
      if (Build.VERSION.SDK_INT >= 24) {
        setTorchMode(false, null);
      }
    }
    cancelNotification();
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_service_running", false).apply();
    super.onDestroy();
  }

  /**
   * "closeNotify", which SettingActivity posts when notifications are enabled, redraws the
   * notification; "getState" replies with the state; "on"/"off" set flashOn and redraw; "W"
   * restarts the last mode.
   */
  @Subscribe
  public void onEventMainThread(TextHolder textHolder) {
    if (TextUtils.equals("closeNotify", textHolder.text)) {
      showNotification();
    } else if (TextUtils.equals("getState", textHolder.text)) {
      // This service is itself a TextHolder subscriber, so the reply also reaches the "on"/"off"
      // branch below and redraws the notification.
      EventBus.getDefault().post(flashOn ? new TextHolder("on") : new TextHolder("off"));
    } else if (TextUtils.equals(textHolder.text, "on")
        || TextUtils.equals("off", textHolder.text)) {
      flashOn = TextUtils.equals(textHolder.text, "on");
      showNotification();
    } else if (TextUtils.equals(textHolder.text, "W")) {
      reapplyMode();
    }
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    handleStartIntent(intent);
    return super.onStartCommand(intent, flags, startId);
  }

  public class NotifyActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        if (action != null) {
          if ("change_notify".equals(action)) {
            toggleFlashByMode(lastMode);
          } else if ("close_notify".equals(action)) {
            // Cancels the notification, tells EventBus subscribers and the widget the light is
            // off, then switches it off silently and stops the service.
            hideNotification(MainService.this);
            EventBus.getDefault().post(new TextHolder("close"));
            broadcastStatus("off");
            notificationShown = false;
            turnOffFlash(true);
            stopSelf();
          }
        }
      }
    }
  }

  /**
   * On API 24 and later, switches every back-facing camera that reports a flash. The callback runs
   * once per camera whose setTorchMode call did not throw, and the default one only stores the
   * state. Below API 24 nothing happens.
   */
  public final void setTorchMode(boolean on, BooleanCallback callback) {
    if (callback == null) {
      callback = new BooleanCallback() {
        @Override
        public void onResult(Boolean value) {
          updateFlashState(value.booleanValue());
        }
      };
    }
    Context context = getApplicationContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (String camera : cameraManager.getCameraIdList()) {
          CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
          final Boolean info = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
          Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
          boolean flashAvailable = info != null && info;
          boolean lensFacingBack = lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK;
          if (flashAvailable && lensFacingBack) {
            try {
              cameraManager.setTorchMode(camera, on);
            } catch (IllegalArgumentException x) {
              // A rejected camera id is skipped without running the callback for it.
              continue;
            }
            // The callback receives the requested state; the turnOn/turnOff callbacks ignore the
            // value.
            callback.onResult(on);
          }
        }
      } catch (CameraAccessException x) {
        // Access errors are printed and other throwables are swallowed; in both cases no further
        // cameras are tried.
        x.printStackTrace();
      } catch (Exception | Error x) {

      }
    }
  }

  /**
   * notify true means silent: the broadcast and the MainActivity update happen only when notify is
   * false. On API 24 and later updateFlashState(true) runs whether or not any camera was switched.
   */
  public void turnOnFlash(final boolean notify) {
    if (Build.VERSION.SDK_INT >= 24) {
      this.setTorchMode(true, new BooleanCallback() {
        @Override
        public void onResult(Boolean value) {
          if (!notify) {
            broadcastStatus("on");
            if (MainActivity.instance != null) {
              MainActivity.instance.showFlashOnState();
            }
          }
        }
      });
      updateFlashState(true);
      return;
    }
    try {
      if (camera != null) {
        // Legacy path: the torch mode goes through the held camera's parameters; with no camera
        // nothing is sent, but updateFlashState below still runs.
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        if (!notify) {
          broadcastStatus("on");
          if (MainActivity.instance != null) {
            MainActivity.instance.showFlashOnState();
          }
        }
      }
    } catch (Exception x) {
      // A failed parameter call releases and reopens the camera; the torch is not retried on the
      // new instance.
      camera.release();
      camera = openCamera();
    }
    updateFlashState(true);
  }

  public static void hideNotification(MainService context) {
    context.cancelNotification();
  }

  /**
   * Opens the legacy camera if needed, then applies the "result" extra as a mode, or switches the
   * light off silently when the intent or extra is missing. On API 24 and later the service is
   * always recorded as running. Before that, a failed open shows a toast, asks the activity to
   * stop the service and records it as stopped.
   */
  public final void handleStartIntent(Intent intent) {
    if (camera == null) {
      camera = openCamera();
    }
    if (Build.VERSION.SDK_INT >= 24) {
      if (intent == null || intent.getStringExtra("result") == null) {
        turnOffFlash(false);
      } else {
        applyMode(intent.getStringExtra("result"));
      }
      PreferenceManager.getDefaultSharedPreferences(this)
          .edit()
          .putBoolean("is_service_running", true)
          .apply();
      if (isNotifyEnabled()) {
        showNotification();
      }
      return;
    }
    if (camera == null) {
      Toast.makeText(getApplication(), getString(R.string.camera_open_error_tip), Toast.LENGTH_SHORT).show();
      try {
        if (MainActivity.instance != null) {
          MainActivity.instance.stopFlashService();
        }
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
      PreferenceManager
          .getDefaultSharedPreferences(this)
          .edit()
          .putBoolean("is_service_running", false)
          .apply();
    } else {
      if (intent == null || intent.getStringExtra("result") == null) {
        turnOffFlash(false);
      } else {
        applyMode(intent.getStringExtra("result"));
      }
      PreferenceManager.getDefaultSharedPreferences(this)
          .edit()
          .putBoolean("is_service_running", true)
          .apply();
    }
    // Both legacy outcomes reach this, so the notification is posted even after a failed camera
    // open.
    if (isNotifyEnabled()) {
      showNotification();
    }


  }

  /**
   * On API 24 and later the branch follows flashOn; on older devices it reads the camera's flash
   * mode, so anything other than FLASH_MODE_OFF counts as on.
   */
  public void toggleFlash(boolean notify) {
    if (Build.VERSION.SDK_INT >= 24) {
      if (flashOn) {
        turnOffFlash(notify);
      } else {
        turnOnFlash(notify);
      }
      return;
    }
    try {
      if (camera != null) {
        String flashMode = camera.getParameters().getFlashMode();
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
          turnOnFlash(notify);
        } else {
          turnOffFlash(notify);
        }
      }
    } catch (Exception x) {
      camera.release();
      camera = openCamera();
    }

  }

  /**
   * Id 12 is the one showNotification posts and SettingActivity cancels.
   */
  public final void cancelNotification() {
    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.cancel(12);
    }
  }

  /**
   * Mode "10": a fixed 500 ms interval with blinking true and blinkCount reset to 0.
   */
  public void startBlinking() {
    blinkInterval = 500;
    blinkCount = 0;
    // running is tested before it is set true, so a thread starts only when none exists or the
    // last one was told to stop; otherwise only the fields below change.
    if (flashThread == null || !running) {
      flashThread = new Thread(new ServiceTickRunnable(this));
      flashThread.start();
    }
    running = true;
    blinking = true;
    broadcastStatus("on");
    if (MainActivity.instance != null) {
      MainActivity.instance.showFlashOnState();
    }
  }

  /**
   * Modes "1" to "9" blink at (10 - mode) × 250 ms, so "7" gives 750. "0" clears the thread flags
   * and turns the torch on, "10" calls startBlinking, and any other string only updates lastMode.
   */
  public void applyMode(String mode) {
    lastMode = mode;
    if (mode.equals("0")) {//常亮
      running = false;
      blinking = false;
      turnOnFlash(false);
    } else if (mode.equals("9")) {
      startBlinkingWithInterval(250);
    } else if (mode.equals("8")) {
      startBlinkingWithInterval(500);
    } else if (mode.equals("7")) {
      startBlinkingWithInterval(750);
    } else if (mode.equals("6")) {
      startBlinkingWithInterval(1000);
    } else if (mode.equals("5")) {
      startBlinkingWithInterval(1250);
    } else if (mode.equals("4")) {
      startBlinkingWithInterval(1500);
    } else if (mode.equals("3")) {
      startBlinkingWithInterval(1750);
    } else if (mode.equals("2")) {
      startBlinkingWithInterval(2000);
    } else if (mode.equals("1")) {
      startBlinkingWithInterval(2250);
    } else if (mode.equals("10")) {
      startBlinking();
    }
  }

  /**
   * Mirror of turnOnFlash with FLASH_MODE_OFF and flashOn false; notify true again suppresses the
   * broadcast and the activity update.
   */
  public void turnOffFlash(final boolean notify) {
    if (Build.VERSION.SDK_INT >= 24) {
      this.setTorchMode(false, new BooleanCallback() {
        @Override
        public void onResult(Boolean value) {
          if (!notify) {
            broadcastStatus("off");
            if (MainActivity.instance != null) {
              MainActivity.instance.showFlashOffState();
            }
          }
        }
      });
      updateFlashState(false);
      return;
    }
    try {
      if (camera != null) {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        if (!notify) {
          broadcastStatus("off");
          if (MainActivity.instance != null) {
            MainActivity.instance.showFlashOffState();
          }
        }
      }
    } catch (Exception x) {
      camera.release();
      camera = openCamera();
    }
    updateFlashState(false);
  }

  /**
   * Entry for the "W" event; it acts like a notification tap on lastMode.
   */
  public void reapplyMode() {
    toggleFlashByMode(lastMode);
  }

  /**
   * Does nothing unless the device has a camera flash. If a tick thread is running or the light is
   * on, everything is switched off; otherwise lastMode is reapplied.
   */
  public void toggleFlashByMode(String mode) {
    lastMode = mode;
    try {
      if (CameraSupport.hasFlash(this)) {
        if (Build.VERSION.SDK_INT >= 24) {
          // Example: after mode "8" starts blinking, running is true, so a tap turns everything
          // off. A second tap finds running and flashOn false and applies "8" again.
          if (running || flashOn) {
            running = false;
            blinking = false;
            turnOffFlash(false);
          } else {
            if (MainActivity.instance != null) {
              MainActivity.instance.showFlashOnState();
            }
            applyMode(lastMode);
          }
          return;
        }
        if (camera == null) {
          camera = openCamera();
        }
        if (camera != null) {
          // The legacy path uses the camera's flash mode instead of flashOn: off and not running
          // restarts the mode, while torch on or running switches off.
          if (camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF) && !running) {
            if (MainActivity.instance != null) {
              MainActivity.instance.showFlashOnState();
            }
            applyMode(lastMode);
          } else if (camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH) || running) {
            running = false;
            blinking = false;
            turnOffFlash(false);
          }
        }
      }
    } catch (Exception x) {
      // Any failure, such as a null flash mode, drops and reopens the legacy camera; on API 24 and
      // later openCamera returns null here.
      if (camera != null) {
        camera.release();
      }
      camera = openCamera();
    }
  }

  /**
   * Same thread rule as startBlinking, but with blinking false and the caller's interval; the
   * broadcast and the activity update always report "on".
   */
  public final void startBlinkingWithInterval(int interval) {
    blinking = false;
    if (flashThread == null || !running) {
      flashThread = new Thread(new ServiceTickRunnable(this));
      flashThread.start();
    }
    blinkInterval = interval;
    running = true;
    broadcastStatus("on");
    if (MainActivity.instance != null) {
      MainActivity.instance.showFlashOnState();
    }
  }

  /**
   * Rebuilds the whole notification from flashOn on each call. The icon sends "change_notify", the
   * body opens MainActivity and the close button sends "close_notify". The distinct request codes
   * 15, 16 and 17 keep the three PendingIntents apart.
   */
  public final void showNotification() {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setContent(remoteViews);
    remoteViews.setImageViewResource(R.id.iv_notify_state, flashOn ? R.drawable.epinner : R.drawable.efpinner);
    remoteViews.setTextViewText(R.id.txt_state_fl, flashOn ? getString(R.string.flashlight_open) : getString(R.string.flashlight_close));
    Intent stateIntent = new Intent();
    stateIntent.setAction("change_notify");
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 15, stateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.iv_notify_state, pendingIntent);
    Intent clickIntent = new Intent(this, MainActivity.class);
    clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent clickPendingIntent = PendingIntent.getActivity(this, 17, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.ll_main_notify, clickPendingIntent);

    Intent closeIntent = new Intent();
    closeIntent.setAction("close_notify");
    PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 16, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, closePendingIntent);
    // The channel is created with sound turned off on every call from API 26.
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
      channel.setSound(null, null);
      builder.setChannelId(channelId);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
      }
    }
    if (notificationManager != null) {
      Notification notification = builder.build();
      // While the light is on the notification cannot be swiped away; when it is off it can be
      // cleared.
      if (flashOn) {
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
      }
      notificationManager.notify(12, notification);
      // Set only after posting, which is what lets updateFlashState redraw later.
      notificationShown = true;
    }
  }


}
