package torbevo.NC2012;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Watches connectivity changes and sends each registered Handler its "what" with the current
 * state: once when listening starts (or when a handler registers while listening) and again on
 * every CONNECTIVITY_ACTION broadcast. The state is read from ConnectivityManager each time.
 */
public class NetworkConnectivityListener {

	/**
	 * UNKNOWN is only the state before the first read.
	 */
	public enum State {
		UNKNOWN,
		/** The active network is connected. */
		CONNECTED,
		/** There is no active network, or it is not connected. */
		NOT_CONNECTED
	}

	private Context mContext;
	/**
	 * A handler registered twice keeps only its latest what.
	 */
	private HashMap<Handler, Integer> mHandlers = new HashMap<Handler, Integer>();
	private State mState;
	private boolean mListening;
	private ConnectivityBroadcastReceiver mReceiver;

	private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast that arrives after stopListening is ignored.
			if (!mListening
					|| !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				return;
			}
			notifyHandlers();
		}
	}

	public NetworkConnectivityListener() {
		mState = State.UNKNOWN;
		mReceiver = new ConnectivityBroadcastReceiver();
	}

	/**
	 * Registers for connectivity changes and reports the current state to every handler.
	 */
	public synchronized void startListening(Context context) {
		if (!mListening) {
			mContext = context;
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(mReceiver, filter);
			mListening = true;
			notifyHandlers();
		}
	}

	public synchronized void stopListening() {
		if (mListening) {
			// readState needs mContext, so once it is cleared getState returns the last state
			// read.
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
			mListening = false;
		}
	}

	/**
	 * While listening, the handler gets the current state at once.
	 */
	public void registerHandler(Handler target, int what) {
		mHandlers.put(target, what);
		if (mListening) {
			mState = readState();
			// The message carries only what; the receiver reads the state through getState().
			target.sendMessage(Message.obtain(target, what));
		}
	}

	public void unregisterHandler(Handler target) {
		mHandlers.remove(target);
	}

	/**
	 * The current state while listening; the last known state otherwise.
	 */
	public State getState() {
		if (mListening)
			mState = readState();
		return mState;
	}

	private void notifyHandlers() {
		mState = readState();
		Iterator<Handler> it = mHandlers.keySet().iterator();
		while (it.hasNext()) {
			Handler target = it.next();
			target.sendMessage(Message.obtain(target, mHandlers.get(target)));
		}
	}

	/**
	 * Uses mContext, so it is only called while listening.
	 */
	private State readState() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return State.CONNECTED;
		return State.NOT_CONNECTED;
	}
}
