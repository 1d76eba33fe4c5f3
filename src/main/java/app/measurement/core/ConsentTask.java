/*
 * Runs one step on a MeasurementController, chosen by kind: 0 processes the app, 1 prepares it, 2
 * records a new consent setting, and any other value registers it. Every branch first calls
 * ensureStarted. Kinds 1 and 2 also check that they run on the scheduler's thread and that the
 * controller is initialized, and they require a non-empty package name before touching the
 * request.
 */
package app.measurement.core;

import app.common.Preconditions;

public final class ConsentTask implements Runnable {
    public final int kind;
    public final ControllerHolder owner;
    public final AppMetadata request;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.controller.ensureStarted();
                this.owner.controller.processApp(this.request);
                return;
            case 1:
                ControllerHolder holder = this.owner;
                holder.controller.ensureStarted();
                MeasurementController controller = holder.controller;
                controller.getScheduler().checkCurrentThread();
                controller.verifyInitialized();
                AppMetadata request2 = this.request;
                Preconditions.checkNotEmpty(request2.packageName);
                controller.prepareApp(request2);
                return;
            case 2:
                ControllerHolder holder2 = this.owner;
                holder2.controller.ensureStarted();
                MeasurementController controller2 = holder2.controller;
                controller2.getScheduler().checkCurrentThread();
                controller2.verifyInitialized();
                AppMetadata request3 = this.request;
                Preconditions.checkNotEmpty(request3.packageName);
                // The setting is parsed before anything is stored, so the new state is ready for
                // both the log line and the change check.
                ConsentState consentState = ConsentState.parse(request3.consentSetting);
                String packageName = request3.packageName;
                // The previous state must be read before storeConsentState; reading it afterwards
                // would return the new state, and the check below would compare that state with
                // itself.
                ConsentState previousState = controller2.loadConsentState(packageName);
                controller2.getLogger().verbose.logValues(packageName, consentState, "Setting consent, package, consent");
                controller2.storeConsentState(packageName, consentState);
                // The app is processed again only when hasChanged reports a difference for the
                // consent types present in the new state's map; otherwise the new state is saved
                // and nothing else happens.
                if (consentState.hasChanged(previousState, (ConsentType[]) consentState.states.keySet().toArray(new ConsentType[0]))) {
                    controller2.processApp(request3);
                    return;
                }
                return;
            default:
                this.owner.controller.ensureStarted();
                this.owner.controller.registerApp(this.request);
                return;
        }
    }

    public ConsentTask(ControllerHolder holder, AppMetadata appMetadata, int i) {
        this.kind = i;
        this.owner = holder;
        this.request = appMetadata;
    }
}
