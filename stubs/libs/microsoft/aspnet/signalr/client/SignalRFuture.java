// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client), which no
// registry here serves: a result that arrives later; done and onError callbacks run once it is set
// (at once when it already is).
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's SignalRFuture, which is a java.util.concurrent.Future, this has no get,
 * cancel or isDone. Callers get the outcome only through the done and onError callbacks.
 */
public class SignalRFuture<V> {
    private final List<Action<V>> mDoneActions = new ArrayList<>();
    private final List<ErrorCallback> mErrorCallbacks = new ArrayList<>();
    private boolean mIsDone;
    private V mResult;
    private Throwable mError;

    public SignalRFuture<V> done(Action<V> action) {
        boolean runNow;
        synchronized (this) {
            mDoneActions.add(action);
            runNow = mIsDone && mError == null;
        }
        if (runNow) runAction(action, mResult);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        boolean runNow;
        synchronized (this) {
            mErrorCallbacks.add(errorCallback);
            runNow = mIsDone && mError != null;
        }
        if (runNow) errorCallback.onError(mError);
        return this;
    }

    public void setResult(V result) {
        List<Action<V>> actions;
        synchronized (this) {
            if (mIsDone) return;
            mIsDone = true;
            mResult = result;
            actions = new ArrayList<>(mDoneActions);
        }
        for (Action<V> action : actions) runAction(action, result);
    }

    public void triggerError(Throwable error) {
        List<ErrorCallback> callbacks;
        synchronized (this) {
            if (mIsDone) return;
            mIsDone = true;
            mError = error;
            callbacks = new ArrayList<>(mErrorCallbacks);
        }
        for (ErrorCallback callback : callbacks) callback.onError(error);
    }

    private void runAction(Action<V> action, V result) {
        try {
            action.run(result);
        } catch (Exception e) {
            List<ErrorCallback> callbacks;
            synchronized (this) {
                callbacks = new ArrayList<>(mErrorCallbacks);
            }
            for (ErrorCallback callback : callbacks) callback.onError(e);
        }
    }
}
