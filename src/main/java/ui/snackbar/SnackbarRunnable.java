/*
 * Runs one of five small jobs, chosen by kind, against a single target object. The target is cast
 * to the type the kind expects, so a mismatched pair fails with ClassCastException. Kind 3 runs a
 * continuation callable and hooks its ContinuationTask onto the AsyncOperation it returns. The
 * default kind cancels a holder's CancellationSource while holding the holder's lock.
 */
package ui.snackbar;

import threading.ThreadLocalHolder;
import app.bridge.MultiCallback;

import com.google.android.material.snackbar.f_2;

import common.StatusResult;

import gapi.manager.SignInCallbacksStub;

import java.util.concurrent.Callable;

import tasks.AsyncOperation;
import tasks.CancellationHolder;
import tasks.CancellationSource;
import tasks.ContinuationTask;
import tasks.DefaultExecutors;
import tasks.TaskException;

public final class SnackbarRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SnackbarRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // The kind picks which of several small jobs runs against the target.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((f_2) this.target).a.c();
                return;
            // Reports a StatusResult built with code 4 to the stub's callbacks.
            case 1:
                ((SignInCallbacksStub) this.target).callbacks.onResult(new StatusResult(4));
                return;
            case 2:
                ((ThreadLocal) ((ThreadLocalHolder) this.target).threadLocal).set(Boolean.TRUE);
                return;
            case 3: {
                // The callable is held as the target of the task's MultiCallback and must return
                // an AsyncOperation. Failures complete the task's completion right away and skip
                // the chaining below.
                ContinuationTask continuationTask = (ContinuationTask) this.target;
                AsyncOperation operation;
                try {
                    operation = (AsyncOperation) ((Callable) ((MultiCallback) continuationTask.callbackHolder).target).call();
                } catch (TaskException taskException) {
                    // A TaskException is unwrapped: its cause is used when that cause is an
                    // Exception. Otherwise the TaskException itself is set, so the completion
                    // always gets an Exception.
                    if (taskException.getCause() instanceof Exception) {
                        continuationTask.completion.setException((Exception) taskException.getCause());
                    } else {
                        continuationTask.completion.setException(taskException);
                    }
                    return;
                } catch (Exception e) {
                    continuationTask.completion.setException(e);
                    return;
                }
                // A null operation is reported as a NullPointerException through onFailure, since
                // there is nothing to attach listeners to.
                if (operation == null) {
                    continuationTask.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                } else {
                    // The same ContinuationTask is registered for success, failure and cancel,
                    // with DefaultExecutors.direct as the executor. It is therefore told about
                    // whichever outcome the operation reaches.
                    operation.addOnSuccessListener(DefaultExecutors.direct, continuationTask);
                    operation.addOnFailureListener(DefaultExecutors.direct, continuationTask);
                    operation.addOnCanceledListener(DefaultExecutors.direct, continuationTask);
                    return;
                }
            }
            default:
                // Reading the listener and cancelling it happen under the holder's lock, so code
                // using the same lock cannot swap the listener in between. A null listener means
                // nothing happens.
                synchronized (((CancellationHolder) this.target).lock) {
                    CancellationSource cancellationSource = ((CancellationHolder) this.target).listener;
                    if (cancellationSource != null) {
                        cancellationSource.cancel();
                    }
                }
                return;
        }
    }

    /**
     * Builds a kind-3 runnable whose target is the given continuation task.
     */
    public SnackbarRunnable(ContinuationTask continuationTask, AsyncOperation operation) {
        this.kind = 3;
        this.target = continuationTask;
    }
}
