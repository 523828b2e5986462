/*
 * One callback class that fills several roles, and target is cast to whatever each role needs. The
 * ApiCallback error path forwards to a ResultObserver. The ResultListener paths update a
 * SetCallerTuneFragment2: failure shows a message, and success starts a ring-back-tone request.
 * zza treats target as a Context and builds a value from an overrides.txt file. It reads that file
 * at most once per process, because the result is cached in the shared static field h5_2.a under a
 * class lock.
 */
package app.rbt.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import app.api.RbtContentApi;
import app.api.RingToneCallback;
import app.auth.ApiFacade;
import androidx.collection.SimpleArrayMap;
import app.network.RequestParams;
import app.network.RingBackToneRequest;
import app.rbt.SdkState;
import com.google.android.gms.internal.measurement.c5_2;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.u5_2;
import com.google.android.gms.internal.measurement.x4_2;
import com.google.android.gms.internal.measurement.zzig;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import reactive.ResultObserver;
import remote.ApiCallback;
import results.ResultListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ResponseCallback implements ApiCallback, u5_2, ResultListener {

	/**
	 * There is no type check: a target of the wrong kind for the method being called throws
	 * ClassCastException.
	 */
	public final Object target;

	public ResponseCallback(Object target) {
		this.target = target;
	}

	@Override
	public void onError(Exception e) {
		((ResultObserver) target).onError(e);
		((ResultObserver) target).onComplete();
	}

	@Override
	public void failure(String message) {
		// This guard stops a fragment that has been detached from having its views or listener
		// touched.
		if (!((SetCallerTuneFragment2) target).isAdded()) return;
		PlanViewLayout planView = ((SetCallerTuneFragment2) target).planView;
		planView.message = message;
		planView.state = PlanViewLayout.STATE_MESSAGE;
		// invalidate is called after both message and state are set, so the redraw shows the new
		// message state.
		planView.invalidate();
		// The consent listener is told the fragment is ready even on failure, so a caller waiting
		// on it can continue.
		if (((SetCallerTuneFragment2) target).consentListener != null)
			((SetCallerTuneFragment2) target).consentListener.onReady(((SetCallerTuneFragment2) target));
		AnalyticsCloud.getInstance().sendPriceDisplayEvent(((SetCallerTuneFragment2) target).callerSource, null, message);
	}

	@Override
	public void success(Object result) {
		// The result argument is not used; success only starts a follow-up request whose outcome
		// goes to PlanFetchCallback2.
		RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
		final RingBackToneDTO tone = ((SetCallerTuneFragment2) target).ringBackTone;
		final PlanFetchCallback2 cacheCallback = new PlanFetchCallback2(((SetCallerTuneFragment2) target));
		// start a new request only when the user is not blocked; a blocked user is told through the callback
		if (!serviceManager.isUserBlocked(cacheCallback)) {
			String subscriberId = SdkState.getInstance().getSubscriberId();
			String accountId = SdkState.getInstance().getSubscriberId();
			RequestParams.Builder builder = new RequestParams.Builder();
			// If the subscriber id is null or empty, the builder's id fields are left as they are.
			if (subscriberId != null && !subscriberId.isEmpty()) {
				builder.subscriberId = subscriberId;
				builder.accountId = accountId;
			}
			RequestParams params = new RequestParams(builder);
			boolean featureEnabled = androidx.activity.k_2.isMultiplePlansSupported();
			RingToneCallback requestCallback = new RingToneCallback(serviceManager, cacheCallback, 0);
			ApiFacade.getInstance();
			// The request gets requestCallback, which wraps both serviceManager and cacheCallback.
			new RingBackToneRequest(tone, params, featureEnabled, true, requestCallback).retry();
		}
	}

	@Override
	public Object zza() {
		Context context = (Context) target;
		zzig optionalOverrides;
		// The lock on h5_2.class makes the null check and the fill of h5_2.a atomic, so concurrent
		// first calls compute it once and later calls return the cached value.
		synchronized (h5_2.class) {
			optionalOverrides = h5_2.a;
			if (optionalOverrides == null) {
				String buildType = Build.TYPE;
				String buildTags = Build.TAGS;
				// The file is read only when Build.TYPE is "eng" or "userdebug" and Build.TAGS
				// contains "dev-keys" or "test-keys". For example, TYPE "user" always takes this
				// branch and gets zzig.zzc().
				if (!buildType.equals("eng") && !buildType.equals("userdebug")
						|| !buildTags.contains("dev-keys") && !buildTags.contains("test-keys")) {
					optionalOverrides = zzig.zzc();
				} else {
					if (x4_2.a() && !context.isDeviceProtectedStorage()) {
						context = context.createDeviceProtectedStorageContext();
					}
					// Disk reads and writes are allowed for this thread because getDir can create
					// the directory. The old policy is restored in the finally block on every
					// exit, including exceptions.
					StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
					try {
						StrictMode.allowThreadDiskWrites();
						zzig optionalFile;
						File file2;
						try {
							file2 = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
						} catch (RuntimeException unused) {
							file2 = null;
						}
						if (file2 == null) {
							optionalFile = zzig.zzc();
						} else if (file2.exists()) {
							optionalFile = zzig.zzd(file2);
						} else {
							optionalFile = zzig.zzc();
						}
						if (!optionalFile.zzb()) {
							optionalOverrides = zzig.zzc();
						} else {
							File file3 = (File) optionalFile.zza();
							try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file3)))) {
								SimpleArrayMap<String, SimpleArrayMap<String, String>> regroupedMap = new SimpleArrayMap<>();
								HashMap<String, String> decodedCache = new HashMap<>();
								for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
									// Splitting with a limit of 3 keeps spaces inside the value.
									// For example, "pkg flag a b" gives ["pkg", "flag", "a b"].
									// Lines with fewer than three fields are skipped.
									String[] splitLine = readLine.split(" ", 3);
									if (splitLine.length != 3) {
										continue;
									}
									String packageName = new String(splitLine[0]);
									String decode = Uri.decode(new String(splitLine[1]));
									String str = splitLine[2];
									// Repeated raw values are decoded only once. A result is
									// cached only when the decoded text is under 1024 characters,
									// or when Uri.decode returned the very object it was given.
									String unescapedValue = decodedCache.get(str);
									if (unescapedValue == null) {
										String copy = new String(str);
										unescapedValue = Uri.decode(copy);
										if (unescapedValue.length() < 1024 || unescapedValue == copy)
											decodedCache.put(copy, unescapedValue);
									}
									// Entries are grouped by their first field. A repeated flag
									// name within the same group overwrites the earlier value.
									if (!regroupedMap.containsKey(packageName)) {
										regroupedMap.put(packageName, new SimpleArrayMap<>());
									}
									regroupedMap.get(packageName).put(decode, unescapedValue);
								}
								file3.toString();
								context.getPackageName();
								optionalOverrides = zzig.zzd(new c5_2(regroupedMap));
							} catch (IOException e) {
								// The IOException is rethrown unchecked before h5_2.a is assigned,
								// so the cache stays null and the next call tries the file again.
								throw new RuntimeException(e);
							}
						}
					} finally {
						StrictMode.setThreadPolicy(oldPolicy);
					}
				}
				h5_2.a = optionalOverrides;
			}
		}
		return optionalOverrides;
	}

}
