/*
 * Holds the SDK's single controller. preInit(Application) stores the application context and sets
 * up static device info and logging helpers. init(config) builds the instance from the run config,
 * initializes each LifecycleManager field by reflection, and starts or binds the background
 * services; release() reverses this. The instance then acts as a hub for managers, session,
 * network client and config values, and sends UI work to the main thread through one Handler. A
 * small state machine, shared with the dialog listeners and tasks in this package, keeps the
 * progress dialog from being shown twice or hidden partway through showing.
 */
package com.galvolin.engine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.engine.manager.LifecycleManager;
import com.galvolin.engine.manager.impl.ActivityManager2;
import com.galvolin.engine.manager.impl.EventManagerImpl;
import com.galvolin.engine.manager.impl.ExceptionManagerImpl;
import com.galvolin.engine.manager.impl.ShareManagerImpl;
import com.galvolin.engine.pingback.StatisticManager;
import com.galvolin.engine.thirdplatform.ThirdPlatformManager;
import com.galvolin.engine.track.TrackManagerImpl;
import com.galvolin.entity.Order;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.NetworkClient;
import com.galvolin.network.NetworkClientFactory;
import com.galvolin.service.StatService;
import com.galvolin.service.GalvolinService;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.LogHelper;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.R;
import com.galvolin.utils.TalkingDataHelper;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;
import com.galvolin.utils.XGHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class GalvolinController {
	
	/**
	 * Device details built in preInit; static so IpInfoRequest, started from preInit before any
	 * instance exists, can write ip_info into it.
	 */
	static SystemInfo systemInfo;
	private static Context appContext;
	
	static GalvolinController instance;
	/**
	 * One connection object serves both the bind in init and the unbind in release, because
	 * Android matches an unbind to the same ServiceConnection instance.
	 */
	private static ServiceConnection serviceConnection = new StatServiceConnection();
	public static boolean debugMode;
	/**
	 * postLifeStats forwards to this callback and reports false while it is null.
	 */
	protected static StatService.StatCallback statCallback;
	
	/**
	 * When true, requestBadge sends nothing.
	 */
	protected boolean thirdPlatform = false;

	private String appId;
	private String appKey;
	private String platformId;
	private String appLanguage;
	private int screenOrientation;
	private String channelId;
	private Map<String, String> extraAttributeMap;
	/**
	 * Orders keyed by order id; a later put with the same id replaces the earlier order, which
	 * putOrderToCache then returns.
	 */
	private Map<String, Order> orderCache;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
	 * them.
	 */
	private Handler mainHandler;

	private NetworkClient client;

	private UserSession userSession;

	private ShareManager shareManager;
	private ExceptionManager exceptionManager;
	private ThirdPlatformManager thirdPlatformManager;
	private ActivityManager2 activityManager;
	private StatisticManager statisticManager;
	private EventManager eventManager;
	private TrackManager trackManager;

	/**
	 * Created lazily by createProgressDialog on the main thread and set back to null by
	 * DialogDismissListener.
	 */
	Dialog progressDialog;
	TextView progressText;
	/**
	 * showProgressDialog and ShowDialogTask set 1, DialogShowListener sets 2, and
	 * DialogDismissListener or a failed show sets 0.
	 */
	int progressState = 0; //0为空，1为show中，2为已show。当show过程中收到消息，则发挂起,不能直接hide
	boolean dismissPending; //hide，若在show中,则挂起。不能直接hide
	
	/**
	 * Kept across calls by ToastTask, so a new message replaces the text of the existing toast
	 * instead of stacking new ones.
	 */
	Toast toast;
	/**
	 * Display density captured at construction and used by dp2px.
	 */
	private float density;

	/**
	 * Copies config values and creates every manager; the managers are not initialized here, since
	 * initManagers does that after init assigns the instance.
	 */
	private GalvolinController(GalvolinRunConfig config) {
		debugMode = config.isDebug();
		
		appId = config.getAppId();
		appKey = config.getAppKey();
		channelId = config.getChannelId();
		platformId = config.getPlatformId();
		screenOrientation = config.getScreenOrientation();
		extraAttributeMap = config.getExtraAttributeMap();
		// Uses the config locale when one is given, else the device's current configuration
		// locale; only the language code is kept, e.g. "en" from en_US.
		appLanguage = config.getLocale() == null ? config.getContext()
				.getResources().getConfiguration().locale.getLanguage()
				: config.getLocale().getLanguage();
		density = config.getContext().getResources().getDisplayMetrics().density;

		orderCache = new HashMap<>();

		mainHandler = new Handler(Looper.getMainLooper());
		client = NetworkClientFactory.getClient();

		userSession = new UserSession();

		shareManager = new ShareManagerImpl();
		exceptionManager = new ExceptionManagerImpl();
		thirdPlatformManager = new ThirdPlatformManager();

		activityManager = new ActivityManager2();
		statisticManager = new StatisticManager();
		eventManager = new EventManagerImpl();
		trackManager = new TrackManagerImpl();
	}

	/**
	 * Logs an error but still returns null before init has run or after release has cleared the
	 * instance, so callers must handle null.
	 */
	public static GalvolinController getInstance() {
		if (instance == null) {
			Debug.e("GalvolinController",
					"Cannot get GaveGameController instance.");
		}
		return instance;
	}
	
	/**
	 * Must run before init, which relies on the application context stored here to start and bind
	 * services.
	 */
	public static void preInit(Application app) {

		appContext = app;
		
        PackConfig.init(app);

        TalkingDataHelper.loadTalkingData(appContext);
        BuglyHelper.init(appContext);
        XGHelper.init(appContext);
        XGHelper.registerPush(appContext);

        //初始化 系统信息
        systemInfo = new SystemInfo(appContext);
        

        // bugly上送日志
        GalvolinController.requestIpInfo(appContext);
        // Reads systemInfo and PackConfig.sdkVersion, so it must follow PackConfig.init and the
        // SystemInfo construction above.
        GalvolinController.putBuglyUserData(appContext);
        LogHelper.init(appContext);

	}

	/**
	 * Assigns instance before initManagers because initManagers reads the manager fields through
	 * instance; service start and bind depend on the ControllerConfig flags and use appContext
	 * from preInit.
	 */
	public static void init(GalvolinRunConfig config) {
		instance = new GalvolinController(config);
		instance.initManagers(config);
		
        // 启动Service服务
        if (ControllerConfig.enableService) {
            appContext.startService(new Intent(appContext,
                    GalvolinService.class));
        }

        //绑定后台统计服务
        if (ControllerConfig.enableStatService) {
            Intent i = new Intent(appContext, StatService.class);
            appContext.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        
	}

	/**
	 * Writes basic device information to Bugly as user data.
	 * 
	 * @param context
	 *            application context
	 */
	protected static void putBuglyUserData(Context context) {
		// Each value comes from the static systemInfo, which must already be built.
		BuglyHelper.putUserData(context, "sdkVersion", PackConfig.sdkVersion);
		BuglyHelper.putUserData(context, "connectType",
				systemInfo.connection_type);
		BuglyHelper.putUserData(context, "screenResolution",
				systemInfo.screen_resolution);
		BuglyHelper.putUserData(context, "osVersion", systemInfo.os_version);
	}
	
	/**
	 * Failures while starting the request are only logged, so preInit carries on; any response
	 * later fills systemInfo.ip_info.
	 */
	public static void requestIpInfo(Context context) {
		try {
			new IpInfoRequest(context).connect();
		} catch (Exception e) {
			Debug.w("requestIpInfo throw exception");
			Debug.w(e);
		}
	}
	
	/**
	 * Skipped when the third-platform flag is set or no user is active.
	 */
	public void requestBadge() {
		if(!instance.thirdPlatform&&instance.getUserSession().getActiveUser()!=null){
			new BadgeRequest(this).connect();
		}
	}
	
	/**
	 * Skipped when no user is active.
	 */
	public void requestAntiAddictionRequest() {
		Debug.i("requestAntiAddictionRequest");
		if (instance.getUserSession().getActiveUser() != null) {
			new AntiAddictionRequest(this).connect();
		} 
	}
	
	public void requestNotify(int state) {
		Debug.i("requestNotify");
		new NotifyRequest(this,state).connect();
	}
	
	/**
	 * Passes the raw JSON to NotifyActivity in the "data" extra.
	 */
	public void requestNotifyActivity(String jsonString) {
		Debug.i("requestNotifyActivity");
		Intent intent = new Intent(instance.getContext(), NotifyActivity.class);
		intent.putExtra("data", jsonString);
		instance.getContext().startActivity(intent);
	}
	
	/**
	 * Returns false when no callback is set.
	 */
	public boolean  postLifeStats(int statsType){
		if(statCallback!=null){
			return statCallback.postLifeStats(statsType);
		}
		return false;
				
	}
		

	/**
	 * Walks every declared field of this class and uses asSubclass as a type test: it throws
	 * ClassCastException for types that are not LifecycleManager, and those fields are skipped.
	 * Each manager found gets init(config); a failure, including a null field, is logged and the
	 * loop goes on, so one bad manager does not stop the rest. getDeclaredFields returns fields in
	 * no guaranteed order, so managers must not depend on one another's init order.
	 */
	private void initManagers(GalvolinRunConfig config) {
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(LifecycleManager.class);
			} catch (ClassCastException e) {
				continue;
			}
			try {
				((LifecycleManager) field.get(instance)).init(config);
			} catch (Exception e) {
				Debug.w("Init Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}
	}

	/**
	 * Mirrors initManagers, calling release on each LifecycleManager field and logging failures
	 * without stopping.
	 */
	private void releaseManagers() {
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(LifecycleManager.class);
			} catch (ClassCastException e) {
				continue;
			}
			try {
				((LifecycleManager) field.get(instance)).release();
			} catch (Exception e) {
				Debug.w("Release Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}

	}

	/**
	 * The release event goes out first, so listeners run while managers are still live. Then the
	 * managers are released, the stats service is unbound and the instance is cleared. A second
	 * call does nothing because instance is then null.
	 */
	public static void release() {
		if (instance != null) {
			instance.eventManager.dispatchEvent(new PlatformReleaseEvent());

			instance.releaseManagers();

			if (ControllerConfig.enableStatService) { // 释放后台统计Service连接
				getApplicationContext().unbindService(serviceConnection);
			}

			instance = null;
		}
	}

	/**
	 * Finishes the context only when it is an Activity; otherwise nothing happens.
	 */
	public void requestExitContext() {
		Context context = getContext();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
	
	/**
	 * isDestroyed exists only from API 17, so older devices fall back to isFinishing.
	 */
	@SuppressLint("NewApi")
	public boolean isActivityDestroyed(Activity activity){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1? activity.isDestroyed():activity.isFinishing();
	}
	
	/**
	 * Picks the first non-null of the current activity, the active activity and getContext. The
	 * cast to Activity throws for a non-activity context; that and any other exception are only
	 * logged.
	 */
	public void showProgressDialog(String msg){
		try {
            Context c = activityManager.getCurrentActivity() == null ? activityManager
                    .getActiveActivity() == null ? getContext() : activityManager
                    .getActiveActivity() : activityManager.getCurrentActivity();
            if (c != null  && !isActivityDestroyed((Activity) c)) {
                showProgressDialog(c, msg);
            }
        } catch (Exception e) {
            Debug.w("showProgressDialog error");
            Debug.w(e);
        }
	}

	/**
	 * Ignored while a dialog is showing or shown (state 1 or 2), so repeated calls show one dialog
	 * with the first message. An empty message falls back to the default loading text.
	 * dismissPending is reset and state 1 is set before posting, so a closeProgressDialog that
	 * arrives before the dialog appears is deferred rather than lost.
	 */
	public void showProgressDialog(Context context, String message) {
		if (progressState == 2 || progressState == 1) {
			return;
		}
		if (!VerifyUtil.notEmpty(message)) {
			message = GalvolinString.network_loading_loading;
		}
		dismissPending = false;
		progressState = 1;
		post2MainThread(new ShowProgressTask(this, context, message));
	}

	/**
	 * In state 1 the dialog may not be on screen yet, so only a pending hide is recorded;
	 * DialogShowListener carries it out once the dialog shows. State 0 has nothing to close.
	 */
	public void closeProgressDialog() {
		switch (progressState) {
		case 1:
			dismissPending = true;
			break;
		case 2:
			hideProgressDialog();
			break;
		case 0:
		default:
		}
	}
	
	/**
	 * Runs on the main thread via ShowProgressTask. The dialog cannot be cancelled with back, so
	 * only closeProgressDialog dismisses it, and the two listeners move progressState.
	 */
	final void createProgressDialog(Context context) {
        progressDialog = new Dialog(context, R.style.tivic_transparent_dialog);
        progressDialog.setContentView(R.layout.gg_progress_dialog);
        progressText = progressDialog.findViewById(R.id.gg_progress_dialog_text);
        progressDialog.setCancelable(false);
        progressDialog.setOnShowListener(new DialogShowListener(this));
        progressDialog.setOnDismissListener(new DialogDismissListener(this));
	}
	/**
	 * Runs the dismissal on the main thread, where the dialog was created.
	 */
	final void hideProgressDialog() {
		post2MainThread(new DismissDialogTask(this));
	}
	
	/**
	 * Queues the show as its own main-thread message, which runs after ShowProgressTask returns.
	 */
	final void showDialogOnMain() {
        post2MainThread(new ShowDialogTask(this));
	}

	/**
	 * Truncates toward zero: 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4 because 4.5 is
	 * truncated.
	 */
	public int dp2px(int dip) {
		return (int) (dip * density);
	}

	public void post2MainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void post2MainThreadDelayed(Runnable runnable, long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * May be called from any thread; the toast is built and shown on the main thread.
	 */
	public void showToast(String message) {
		post2MainThread(new ToastTask(this, message));
	}

	public void notifyRegisterSuccess(String userId, String username, String passwd) {
		userSession.registerUser(userId, username, passwd);
	}

	public void notifyTokenLoginSuccess(String userId, String token, String username, String pid, String level) {
		userSession.loginUser(userId, token, username, pid, level);
	}

	/**
	 * Phone takes precedence over email as the stored account; when phone is empty the email is
	 * used even if it is also empty.
	 */
	public void notifyNormalLoginSuccess(String phone, String email, String username, String userId, String token, String pid) {
		userSession.loginUser(userId, token, username, pid, null);
		String account = VerifyUtil.notEmpty(phone) ? phone : email;
		userSession.setAccount(account);
	}
	
	/**
	 * Guest sessions carry no username or level.
	 */
	public void notifyGuestLoginSuccess(String userId, String token, String pid) {
		userSession.loginUser(userId, token, null, pid, null);
	}

	/**
	 * Attaches the stored install referrer only once: it is read, added as android_referrer, then
	 * removed from preferences so later opens omit it. Action type 2 is sent right away, and
	 * PostOpenActionTask runs on the main thread 2000 ms later.
	 */
	public void sendOpenAction() {
		Map<String, String> attributionMap = null;
		String referrer = getReferrer();
		if (referrer != null) {
			attributionMap = new HashMap<>();
			attributionMap.put("android_referrer", referrer);
			clearReferrer();
		}
		statisticManager.sendAction(2, attributionMap);
		getInstance().post2MainThreadDelayed(new PostOpenActionTask(this), 2000);
		
	}
	
	/**
	 * commit writes synchronously, so the removal is stored before sendOpenAction goes on.
	 */
	private void clearReferrer() {
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("SevengaReferrer", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("Referrer");
		editor.commit();
	}
	
	/**
	 * Returns null when no referrer is stored, which sendOpenAction treats as no attribution.
	 */
	private String getReferrer() {
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("SevengaReferrer", Activity.MODE_PRIVATE);
		return sp.getString("Referrer", null);
	}

	/**
	 * Returns the order previously cached under the same id, or null if there was none.
	 */
	public Order putOrderToCache(Order order) {
		return orderCache == null ? null : orderCache.put(order.getOrderId(),
				order);
	}

	public Order getOrderFromCache(String orderId) {
		return orderCache == null ? null : orderCache.get(orderId);
	}

	/**
	 * Prefers the active activity and falls back to getContext when there is none.
	 */
	public Context getActiveContext() {
		Context context = getActivityManager().getActiveActivity();
		return context == null ? getContext() : context;
	}
	
	public Context getContext() {
		return getActivityManager().getContext();
	}
	
	public ActivityManager2 getActivityManager() {
		return activityManager;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public synchronized void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getExtraAttribute(String key) {
		return extraAttributeMap.get(key);
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public TrackManager getTrackManager() {
		return trackManager;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public StatisticManager getStatisticManager() {
		return statisticManager;
	}


	public ThirdPlatformManager getThirdPlatformManager() {
		return thirdPlatformManager;
	}

	public ExceptionManager getExceptionManager() {
		return exceptionManager;
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	public NetworkClient getClient() {
		return client;
	}
	
	public int getScreenOrientation() {
		return screenOrientation;
	}

	public static Context getApplicationContext() {
		return appContext;
	}
	
	/**
	 * Replaces the context stored by preInit; release unbinds through whatever context is stored
	 * here at that time.
	 */
	public static void setApplicationContext(Context context){
		appContext = context;
	}
	
	public boolean isThirdPlatform() {
		return thirdPlatform;
	}

	public  void setThirdPlatform(boolean isThirdPlatform) {
		this.thirdPlatform = isThirdPlatform;
	}
}
