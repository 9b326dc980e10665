package com.almevex.plugin;

// The input plug-in's service (BloccoInputManager.serviceInput); the host calls it.
interface IBlockInput {
    void getResult(String processId, String command, String eventResult);
    void registerCallback(IBlockInputCallback cb);
    void unregisterCallback(IBlockInputCallback cb);
}
