package com.almevex.plugin.process;

// The process plug-in's service (BloccoProcessManager.serviceInput); the host calls it.
interface IBloccoProcessServiceManager {
    void getResult(String xml);
    void registerCallback(IBloccoProcessServiceManagerCallback cb);
    void unregisterCallback(IBloccoProcessServiceManagerCallback cb);
}
