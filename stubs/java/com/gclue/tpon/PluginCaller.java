package com.gclue.tpon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.almevex.plugin.IBlockInput;
import com.almevex.plugin.IBlockInputCallback;
import com.almevex.plugin.IBloccoEvent;
import com.almevex.plugin.IBloccoEventCallback;
import com.almevex.plugin.resource.Plugins;

import java.util.ArrayList;

/**
 * Stand-in for the part of the host app that runs installed plug-ins: it binds the service an
 * input or event plug-in registered (PluginDataProvider), registers its callback, calls getResult
 * through IBlockInput / IBloccoEvent, and keeps what comes back through the callback.
 */
public class PluginCaller {
    /** Results that came back through the callbacks, in order. */
    public final ArrayList<String> results = new ArrayList<String>();
    /** The success flag of the last event result. */
    public boolean eventSucceeded;

    private final Context context;

    private final IBlockInputCallback.Stub inputCallback = new IBlockInputCallback.Stub() {
        @Override
        public void getResultCallback(String xml) {
            results.add(xml);
        }
    };

    private final IBloccoEventCallback.Stub eventCallback = new IBloccoEventCallback.Stub() {
        @Override
        public void getResultCallback(boolean result, String xml) {
            eventSucceeded = result;
            results.add(xml);
        }
    };

    public PluginCaller(Context context) {
        this.context = context;
    }

    /** Runs the input plug-in that registered under pid. */
    public void callInput(int pid, final String processId, final String command, final String eventResult) {
        bind(Plugins.Input.CONTENT_URI, "pkgname", "pid", Integer.toString(pid), new Call() {
            public void run(IBinder service) throws RemoteException {
                IBlockInput input = IBlockInput.Stub.asInterface(service);
                input.registerCallback(inputCallback);
                input.getResult(processId, command, eventResult);
            }
        });
    }

    /** Runs the event plug-in that the package registered. */
    public void callEvent(String pkg, final String uid, final String command, final boolean myself) {
        bind(Plugins.Event.CONTENT_URI, "package", "package", pkg, new Call() {
            public void run(IBinder service) throws RemoteException {
                IBloccoEvent event = IBloccoEvent.Stub.asInterface(service);
                event.registerCallback(eventCallback);
                event.getResult(uid, command, myself);
            }
        });
    }

    private interface Call {
        void run(IBinder service) throws RemoteException;
    }

    private void bind(Uri uri, String pkgColumn, String keyColumn, String key, final Call call) {
        Cursor c = context.getContentResolver().query(uri, new String[] { pkgColumn, "service" },
                keyColumn + "=?", new String[] { key }, null);
        if (!c.moveToFirst()) {
            c.close();
            throw new IllegalArgumentException("no plug-in registered for " + key);
        }
        Intent intent = new Intent();
        intent.setClassName(c.getString(0), c.getString(1));
        c.close();
        context.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    call.run(service);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
