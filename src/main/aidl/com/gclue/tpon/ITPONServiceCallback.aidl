package com.gclue.tpon;

// The host's answer to ITPONService.getInput: parallel lists, entry i of each is one plug-in,
// numbers as decimal strings.
interface ITPONServiceCallback {
    void getInputCallback(in List<String> appType, in List<String> pid, in List<String> name,
            in List<String> formatType, in List<String> intro, in List<String> processId,
            in List<String> invoke, in List<String> pkgName, in List<String> activity);
}
