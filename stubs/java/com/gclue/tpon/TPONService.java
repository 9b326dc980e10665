package com.gclue.tpon;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.almevex.plugin.resource.Plugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the host app's service com.gclue.tpon.TPONService (action jp.tpon.PIPE) that
 * BloccoProcessManager binds: getInput answers the caller registered under the request id with
 * the plug-ins of PluginDataProvider, the inputs and, for a process plug-in (pluginType 3), the
 * process plug-ins too; type is an output format filter, 0 for all.
 */
public class TPONService extends Service {
    private static final int PLUGIN_TYPE_PROCESS = 3;
    private static final Uri PROCESS_URI = Uri.parse("content://" + PluginDataProvider.AUTHORITY + "/process");

    private final HashMap<Integer, ITPONServiceCallback> callbacks = new HashMap<Integer, ITPONServiceCallback>();

    private final ITPONService.Stub binder = new ITPONService.Stub() {
        @Override
        public void registerCallback(ITPONServiceCallback cb, int id) {
            callbacks.put(id, cb);
        }

        @Override
        public void unregisterCallback(ITPONServiceCallback cb) {
            callbacks.values().remove(cb);
        }

        @Override
        public void getInput(int type, int pluginType, int requestId) throws RemoteException {
            ITPONServiceCallback cb = callbacks.get(requestId);
            if (cb == null) {
                return;
            }
            List<List<String>> lists = new ArrayList<List<String>>();
            for (int i = 0; i < 9; i++) {
                lists.add(new ArrayList<String>());
            }
            // columns in the callback's order, after appType: pid, name, formatType, intro,
            // processId, invoke, pkgName, activity
            add(lists, "2", type, Plugins.Input.CONTENT_URI, new String[] { "pid", "name",
                    "outformat", "intro", "process", "invoke", "pkgname", "activity" });
            if (pluginType == PLUGIN_TYPE_PROCESS) {
                add(lists, "3", type, PROCESS_URI, new String[] { "pid", "name", "outputFormat",
                        "intro", "pid", "'1'", "package", "activity" });
            }
            cb.getInputCallback(lists.get(0), lists.get(1), lists.get(2), lists.get(3),
                    lists.get(4), lists.get(5), lists.get(6), lists.get(7), lists.get(8));
        }
    };

    private void add(List<List<String>> lists, String appType, int type, Uri uri, String[] columns) {
        Cursor c = getContentResolver().query(uri, columns, null, null, "pid");
        while (c.moveToNext()) {
            if (type != 0 && (Integer.parseInt(c.getString(2)) & type) == 0) {
                continue;
            }
            lists.get(0).add(appType);
            for (int i = 0; i < columns.length; i++) {
                lists.get(i + 1).add(c.getString(i));
            }
        }
        c.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
