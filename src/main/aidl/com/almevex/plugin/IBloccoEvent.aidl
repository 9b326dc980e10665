package com.almevex.plugin;

// The event plug-in's service (BloccoEventManager.serviceEvent); the host calls it.
interface IBloccoEvent {
    void getResult(String uid, String command, boolean myself);
    void registerCallback(IBloccoEventCallback cb);
    void unregisterCallback(IBloccoEventCallback cb);
}
