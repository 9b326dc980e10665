package com.gclue.tpon;

import com.gclue.tpon.ITPONServiceCallback;

// The host's service (com.gclue.tpon.TPONService) that BloccoProcessManager binds.
interface ITPONService {
    void registerCallback(ITPONServiceCallback cb, int id);
    void getInput(int type, int pluginType, int requestId);
    void unregisterCallback(ITPONServiceCallback cb);
}
