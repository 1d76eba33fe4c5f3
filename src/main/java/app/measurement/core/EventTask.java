/*
 * Each task carries a kind code and three untyped slots (owner, key, payload), and run() casts the
 * slots to the types that kind expects. Kind 0 cleans a parameter bundle and stores it as an app's
 * default event parameters. Kinds 1 and 4 save or remove an attribute depending on whether its
 * value is null. Kind 2 filters an event and may rewrite it through per-package rules before
 * dispatch. Kind 3 and the default kind log events, 5 and 6 fetch an app instance id from a
 * service, 7 sends default parameters to a service, and 8 finishes an upload job. The constructors
 * decide which argument lands in which slot, so a kind only works when it is built through a
 * constructor that places matching types.
 */
package app.measurement.core;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import app.collection.ParamMap;
import app.common.Preconditions;
import app.logging.LogWriter;
import app.rules.EventEditState;
import com.google.android.gms.internal.measurement.C0_2;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.K0_2;
import com.google.android.gms.internal.measurement.L0_2;
import com.google.android.gms.internal.measurement.N0_2;
import com.google.android.gms.internal.measurement.O0_2;
import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

// Runs one deferred measurement operation, selected by kind.
public final class EventTask implements Runnable {
    /**
     * Any value other than 0 to 8 falls to the default branch, which logs an error event.
     */
    public final int kind;
    /**
     * The slot types vary by kind, and run() casts them without checking; a task built with
     * mismatched types fails with ClassCastException only when it runs.
     */
    public final Object payload;
    public final Object owner;
    public final Object key;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ControllerHolder holder2 = (ControllerHolder) this.owner;
                MeasurementDatabase database = holder2.controller.database;
                // The database must be started and initialized, and the call must be on its worker
                // thread, before any parameter is touched.
                MeasurementController.requireStarted(database);
                database.checkOnWorkerThread();
                database.checkInitialized();
                String appId = (String) this.key;
                // appId must be non-empty; it is checked before any copying or logging.
                Preconditions.checkNotEmpty(appId);
                Preconditions.checkNotEmpty("dep");
                TextUtils.isEmpty("");
                Bundle bundle = (Bundle) this.payload;
                MeasurementEngine engine = database.engine;
                EventParams params;
                // A null or empty bundle still produces a stored row, one with no parameters.
                if (bundle != null && !bundle.isEmpty()) {
                    // The work happens on a copy, so keys removed below stay in the caller's
                    // bundle.
                    Bundle bundle3 = new Bundle(bundle);
                    Iterator it = bundle3.keySet().iterator();
                    // The iterator's own remove is used so keys can be dropped while the key set
                    // is being walked.
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // Null keys are dropped with an error log. Keys whose converted value is
                        // null are dropped with a warning. Every other key has its value replaced
                        // by the converted form.
                        if (key == null) {
                            MeasurementLogger logger = engine.logger;
                            MeasurementEngine.requireLogger(logger);
                            logger.error.log("Param name can't be null");
                            it.remove();
                        } else {
                            MeasurementUtils utils = engine.utils;
                            MeasurementEngine.requireReady(utils);
                            Object value = utils.toParamValue(bundle3.get(key), key);
                            if (value == null) {
                                MeasurementLogger logger = engine.logger;
                                MeasurementEngine.requireLogger(logger);
                                String formattedName = engine.nameFormatter.formatParamName(key);
                                logger.warn.logValue(formattedName, "Param value can't be null");
                                it.remove();
                            } else {
                                MeasurementUtils utils2 = engine.utils;
                                MeasurementEngine.requireReady(utils2);
                                Bundle bundle4 = bundle3;
                                utils2.putParam(bundle4, key, value);
                            }
                        }
                    }
                    params = new EventParams(bundle3);
                } else {
                    params = new EventParams(new Bundle());
                }
                // One entry is built per remaining key, holding the name and the value set by
                // setParamValue.
                EventBuilder eventBuilder = database.controller.eventBuilder;
                MeasurementController.requireStarted(eventBuilder);
                K0_2 builder = L0_2.v();
                if (builder.k) {
                    builder.n();
                    builder.k = false;
                }
                L0_2.H(0L, (L0_2) builder.j);
                for (String paramName : params.bundle.keySet()) {
                    N0_2 paramBuilder = O0_2.v();
                    paramBuilder.p(paramName);
                    Object paramValue = params.bundle.get(paramName);
                    // This cannot fail for a non-empty input, because null values were removed
                    // above; for an empty input the loop never runs.
                    Preconditions.checkNotNull(paramValue);
                    eventBuilder.setParamValue(paramBuilder, paramValue);
                    builder.q(paramBuilder);
                }
                // The built record becomes a byte array; its length is logged and the array is
                // stored in the parameters column.
                byte[] data = ((L0_2) builder.l()).i();
                MeasurementLogger logger2 = engine.logger;
                MeasurementEngine.requireLogger(logger2);
                String formattedAppId = engine.nameFormatter.formatName(appId);
                Integer dataSize = Integer.valueOf(data.length);
                logger2.verbose.logValues(formattedAppId, dataSize, "Saving default event parameters, appId, data size");
                ContentValues contentValues = new ContentValues();
                contentValues.put("app_id", appId);
                contentValues.put("parameters", data);
                try {
                    SQLiteDatabase db = database.getDatabase();
                    // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting
                    // existing row is replaced rather than rejected. A -1 result is logged, not
                    // thrown.
                    if (db.insertWithOnConflict("default_event_params", (String) null, contentValues, 5) == -1) {
                        MeasurementEngine.requireLogger(logger2);
                        logger2.error.logValue(MeasurementLogger.wrapAppId(appId), "Failed to insert default event parameters (got -1). appId");
                        return;
                    }
                    return;
                } catch (SQLiteException e) {
                    MeasurementEngine.requireLogger(logger2);
                    LoggableId loggableId = MeasurementLogger.wrapAppId(appId);
                    logger2.error.logValues(loggableId, e, "Error storing default event parameters. appId");
                    return;
                }
            case 1:
                ControllerHolder holder3 = (ControllerHolder) this.owner;
                holder3.controller.ensureStarted();
                ConditionalAttribute entry = (ConditionalAttribute) this.key;
                // A null attribute value means removal, and any other value is saved. Kind 4
                // applies the same rule to user attributes.
                if (entry.attribute.getValue() == null) {
                    holder3.controller.removeConditionalAttribute(entry, (AppMetadata) this.payload);
                    return;
                } else {
                    holder3.controller.saveConditionalAttribute(entry, (AppMetadata) this.payload);
                    return;
                }
            case 2:
                ControllerHolder holder4 = (ControllerHolder) this.owner;
                Event event = (Event) this.key;
                // A campaign event whose _cis source is one of the two referrer strings is logged
                // as filtered and renamed _cmpx, keeping its params, origin and timestamp. All
                // other events pass through unchanged.
                boolean isCampaign = "_cmp".equals(event.name);
                MeasurementController controller3 = holder4.controller;
                if (isCampaign) {
                    EventParams campaignParams = event.params;
                    if (campaignParams != null) {
                        Bundle campaignBundle = campaignParams.bundle;
                        if (campaignBundle.size() != 0) {
                            String source = campaignBundle.getString("_cis");
                            if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                                controller3.getLogger().debug.logValue(event.toString(), "Event has been filtered ");
                                event = new Event("_cmpx", event.params, event.origin, event.timestamp);
                            }
                        }
                    }
                }
                String eventName = event.name;
                AppConfigStore configStore = controller3.appConfigs;
                EventBuilder eventBuilder2 = controller3.eventBuilder;
                MeasurementController.requireStarted(configStore);
                AppMetadata metadata = (AppMetadata) this.payload;
                String metaPackage = metadata.packageName;
                // Rules apply only when the package name is non-empty, a config exists for it
                // whose r() is nonzero, and an evaluator is loaded. Each miss ends in a plain
                // dispatch of the event.
                if (!TextUtils.isEmpty(metaPackage)) {
                    ParamMap configs = configStore.configs;
                    I_2 evaluator = null;
                    // getOrDefault returns null for an unknown package, which skips straight to
                    // the plain dispatch at the end.
                    C0_2 config = (C0_2) configs.getOrDefault(metaPackage, null);
                    if (config != null && config.r() != 0) {
                        LogWriter verboseLog = controller3.getLogger().verbose;
                        String configPackage = metadata.packageName;
                        verboseLog.logValue(configPackage, "EES config found for");
                        AppConfigStore configStore2 = controller3.appConfigs;
                        MeasurementController.requireStarted(configStore2);
                        if (!TextUtils.isEmpty(configPackage)) {
                            evaluator = (I_2) configStore2.evaluators.get(configPackage);
                        }
                        if (evaluator != null) {
                            // editState is taken before evaluation and its current, original and
                            // created values are read only after a successful evaluation.
                            EventEditState editState;
                            applied:
                            {
                                try {
                                    editState = evaluator.c;
                                    MeasurementController.requireStarted(eventBuilder2);
                                    HashMap paramMap = eventBuilder2.toMap(event.params.toBundle(), true);
                                    // The rule sees the translated name when EventNames has a
                                    // mapping for the event, otherwise the original name. The
                                    // params are passed as a map built from a copy of the bundle.
                                    String mappedName = EventNames.translate(eventName, EventNames.sourceNames, EventNames.targetNames);
                                    String ruleName = mappedName == null ? eventName : mappedName;
                                    long eventTime = event.timestamp;
                                    // Only a true result leaves the labeled block toward the edit
                                    // handling. A false result, or a b0_2 thrown during evaluation
                                    // (logged with appId and event name), leads to the unedited
                                    // dispatch below.
                                    if (evaluator.b(new b_2(ruleName, eventTime, paramMap))) {
                                        break applied;
                                    }
                                } catch (b0_2 ruleError) {
                                    controller3.getLogger().error.logValues(metadata.appId, eventName, "EES error. appId, eventName");
                                }
                                controller3.getLogger().verbose.logValue(eventName, "EES was not applied to event");
                                // This fallback serves both the false and the error outcome; the
                                // return keeps it from also running the edit handling.
                                holder4.dispatchEvent(event, metadata);
                                return;
                            }
                            // Exactly one version of the incoming event is dispatched: the edited
                            // one when current differs from original, otherwise the event as
                            // received.
                            if (!((b_2) editState.current).equals((b_2) editState.original)) {
                                controller3.getLogger().verbose.logValue(eventName, "EES edited event");
                                MeasurementController.requireStarted(eventBuilder2);
                                holder4.dispatchEvent(eventBuilder2.toEvent((b_2) editState.current), metadata);
                            } else {
                                holder4.dispatchEvent(event, metadata);
                            }
                            // Created events go out after the main event, in list order, each
                            // converted back through toEvent with the same metadata.
                            if (!((ArrayList) editState.created).isEmpty()) {
                                for (b_2 created : (ArrayList<b_2>) editState.created) {
                                    controller3.getLogger().verbose.logValue(created.a, "EES logging created event");
                                    MeasurementController.requireStarted(eventBuilder2);
                                    holder4.dispatchEvent(eventBuilder2.toEvent(created), metadata);
                                }
                            }
                            return;
                        }
                        // A config without a loaded evaluator still dispatches the event, after a
                        // verbose log naming the package.
                        controller3.getLogger().verbose.logValue(configPackage, "EES not loaded for");
                        holder4.dispatchEvent(event, metadata);
                        return;
                    }
                }
                holder4.dispatchEvent(event, metadata);
                return;
            case 3:
                MeasurementController controller = ((ControllerHolder) this.owner).controller;
                controller.ensureStarted();
                // The event and the app id string from key go straight to the controller.
                controller.logEventForApp((Event) this.payload, (String) this.key);
                return;
            case 4:
                ControllerHolder holder = (ControllerHolder) this.owner;
                holder.controller.ensureStarted();
                UserAttributeModel us = (UserAttributeModel) this.key;
                if (us.getValue() == null) {
                    holder.controller.removeUserAttribute(us, (AppMetadata) this.payload);
                    return;
                } else {
                    holder.controller.saveUserAttribute(us, (AppMetadata) this.payload);
                    return;
                }
            case 5:
                // The waiting thread holds this same reference. notify() is therefore called on it
                // while its monitor is held, since calling it outside the synchronized block would
                // throw IllegalMonitorStateException.
                AtomicReference lock = (AtomicReference) this.owner;
                // Every path wakes the thread waiting on the reference.
                synchronized (lock) {
                    try {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            MeasurementEngine serviceEngine = ((ServiceCallback) this.payload).engine;
                            ConsentManager consentManager = serviceEngine.consentManager;
                            MeasurementEngine.requireReady(consentManager);
                            // Without analytics storage consent, the id is cleared in the identity
                            // store, in the preference and in the reference, so the waiter sees
                            // null.
                            if (consentManager.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                                MeasurementProxy proxy = ((ServiceCallback) this.payload).service;
                                // With no service, the reference keeps whatever it held before.
                                // The same is true when the call throws RemoteException.
                                if (proxy == null) {
                                    MeasurementLogger logger3 = serviceEngine.logger;
                                    MeasurementEngine.requireLogger(logger3);
                                    logger3.error.log("Failed to get app instance id");
                                    ((AtomicReference) this.owner).notify();
                                } else {
                                    ((AtomicReference) this.owner).set(proxy.getAppInstanceId((AppMetadata) this.key));
                                    String instanceId = (String) ((AtomicReference) this.owner).get();
                                    // A non-null id is also saved in the identity store and the
                                    // consent manager's preference. onServiceCall runs whether or
                                    // not the id is null.
                                    if (instanceId != null) {
                                        IdentityStore identityStore = ((ServiceCallback) this.payload).engine.identityStore;
                                        MeasurementEngine.requireActive(identityStore);
                                        identityStore.appInstanceId.set(instanceId);
                                        ConsentManager consentManager2 = ((ServiceCallback) this.payload).engine.consentManager;
                                        MeasurementEngine.requireReady(consentManager2);
                                        consentManager2.instanceIdPref.store(instanceId);
                                    }
                                    ((ServiceCallback) this.payload).onServiceCall();
                                    ((AtomicReference) this.owner).notify();
                                }
                            } else {
                                MeasurementLogger logger4 = ((ServiceCallback) this.payload).engine.logger;
                                MeasurementEngine.requireLogger(logger4);
                                logger4.info.log("Analytics storage consent denied; will not get app instance id");
                                IdentityStore identityStore2 = ((ServiceCallback) this.payload).engine.identityStore;
                                MeasurementEngine.requireActive(identityStore2);
                                identityStore2.appInstanceId.set(null);
                                ConsentManager consentManager3 = ((ServiceCallback) this.payload).engine.consentManager;
                                MeasurementEngine.requireReady(consentManager3);
                                consentManager3.instanceIdPref.store((String) null);
                                ((AtomicReference) this.owner).set(null);
                                ((AtomicReference) this.owner).notify();
                            }
                        } catch (RemoteException e2) {
                            MeasurementLogger logger5 = ((ServiceCallback) this.payload).engine.logger;
                            MeasurementEngine.requireLogger(logger5);
                            logger5.error.logValue(e2, "Failed to get app instance id");
                            ((AtomicReference) this.owner).notify();
                        }
                    } catch (Throwable th) {
                        ((AtomicReference) this.owner).notify();
                        // The throwable is rethrown after the wake-up, so unexpected errors still
                        // reach whoever runs this task.
                        throw th;
                    }
                }
                return;
            case 6:
                // Kind 6 does the same lookup as kind 5, but reports through a receiver instead of
                // a shared reference, and takes no lock.
                AppMetadata appMetadata = (AppMetadata) this.owner;
                O_2 receiver = (O_2) this.key;
                ServiceCallback callback = (ServiceCallback) this.payload;
                MeasurementEngine callbackEngine = callback.engine;
                // The id starts as null and stays null on denial, on a missing service or on
                // RemoteException; the finally block sends whatever it holds.
                String appInstanceId = null;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ConsentManager consentManager4 = callbackEngine.consentManager;
                    MeasurementEngine.requireReady(consentManager4);
                    if (consentManager4.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        MeasurementProxy proxy2 = callback.service;
                        if (proxy2 == null) {
                            MeasurementLogger logger6 = callbackEngine.logger;
                            MeasurementEngine.requireLogger(logger6);
                            logger6.error.log("Failed to get app instance id");
                        } else {
                            appInstanceId = proxy2.getAppInstanceId(appMetadata);
                            if (appInstanceId != null) {
                                IdentityStore identityStore3 = callbackEngine.identityStore;
                                MeasurementEngine.requireActive(identityStore3);
                                identityStore3.appInstanceId.set(appInstanceId);
                                ConsentManager consentManager5 = callbackEngine.consentManager;
                                MeasurementEngine.requireReady(consentManager5);
                                consentManager5.instanceIdPref.store(appInstanceId);
                            }
                            callback.onServiceCall();
                        }
                    } else {
                        MeasurementLogger logger7 = callbackEngine.logger;
                        MeasurementEngine.requireLogger(logger7);
                        logger7.info.log("Analytics storage consent denied; will not get app instance id");
                        IdentityStore identityStore4 = callbackEngine.identityStore;
                        MeasurementEngine.requireActive(identityStore4);
                        identityStore4.appInstanceId.set(null);
                        ConsentManager consentManager6 = callbackEngine.consentManager;
                        MeasurementEngine.requireReady(consentManager6);
                        consentManager6.instanceIdPref.store((String) null);
                    }
                } catch (RemoteException e3) {
                    MeasurementLogger logger10 = callbackEngine.logger;
                    MeasurementEngine.requireLogger(logger10);
                    logger10.error.logValue(e3, "Failed to get app instance id");
                } finally {
                    // sendResult runs in finally, so the receiver gets an answer on every path,
                    // even when another exception then propagates.
                    MeasurementUtils utils3 = callbackEngine.utils;
                    MeasurementEngine.requireReady(utils3);
                    utils3.sendResult(appInstanceId, receiver);
                }
                return;
            case 7:
                AppMetadata appMetadata2 = (AppMetadata) this.owner;
                ServiceCallback callback2 = (ServiceCallback) this.key;
                MeasurementProxy proxy3 = callback2.service;
                MeasurementEngine engine2 = callback2.engine;
                // Kind 7 stops with an error log when no service is connected. A RemoteException
                // from the call is logged, not rethrown.
                if (proxy3 == null) {
                    MeasurementLogger logger13 = engine2.logger;
                    MeasurementEngine.requireLogger(logger13);
                    logger13.error.log("Failed to send default event parameters to service");
                    return;
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    proxy3.setDefaultEventParams((Bundle) this.payload, appMetadata2);
                    return;
                } catch (RemoteException e4) {
                    MeasurementLogger logger14 = engine2.logger;
                    MeasurementEngine.requireLogger(logger14);
                    logger14.error.logValue(e4, "Failed to send default event parameters to service");
                    return;
                }
            case 8:
                // Kind 8 logs through the logger held in key, then passes the job parameters in
                // payload to the holder's job as finished.
                UploadJobHolder jobHolder = (UploadJobHolder) this.owner;
                ((MeasurementLogger) this.key).verbose.log("AppMeasurementJobService processed last upload request.");
                ((UploadJob) jobHolder.job).onJobDone((JobParameters) this.payload);
                return;
            default:
                EventDispatcher dispatcher = (EventDispatcher) this.owner;
                MeasurementUtils dispatchUtils = dispatcher.controller.getUtils();
                MeasurementController controller2 = dispatcher.controller;
                // getClass() only forces a null check on the clock; the timestamp itself comes
                // from System.currentTimeMillis().
                controller2.getClock().getClass();
                long currentTimeMillis = System.currentTimeMillis();
                String eventAppId = (String) this.key;
                Bundle params2 = (Bundle) this.payload;
                // The event is named _err with origin auto, carries the payload bundle as its
                // params, and is then logged for the app id in key.
                Event errorEvent = dispatchUtils.createEvent(eventAppId, "_err", params2, "auto", currentTimeMillis, false);
                Preconditions.checkNotNull(errorEvent);
                controller2.logEventForApp(errorEvent, (String) this.key);
                return;
        }
    }

    /**
     * Kind 3 constructor: the holder goes to owner, the event to payload and the app id to key.
     */
    public EventTask(ControllerHolder holder, Event event, String str) {
        this.kind = 3;
        this.owner = holder;
        this.payload = event;
        this.key = str;
    }

    /**
     * The callback goes to payload and the two objects go to owner and key, matching the casts in
     * kinds 5 and 6.
     */
    public EventTask(ServiceCallback callback, Object obj, Object obj2, int i) {
        this.kind = i;
        this.payload = callback;
        this.owner = obj;
        this.key = obj2;
    }

    /**
     * payload must match the kind's cast: a Bundle for kind 0 and the default kind, AppMetadata
     * for kinds 1, 2 and 4, and JobParameters for kind 8.
     */
    public EventTask(Object obj, Object obj2, Parcelable parcelable, int i) {
        this.kind = i;
        this.owner = obj;
        this.key = obj2;
        this.payload = parcelable;
    }

    /**
     * Kind 7 constructor. Unlike the ServiceCallback constructor above, it puts the callback in
     * key and the metadata in owner.
     */
    public EventTask(ServiceCallback callback, AppMetadata appMetadata, Bundle bundle) {
        this.kind = 7;
        this.key = callback;
        this.owner = appMetadata;
        this.payload = bundle;
    }
}
