// Stand-in for the AnyThink (TopOn) ad SDK (not served by any registry): only the members this app calls.
package com.anythink.network.gdt;

/** Download-confirm info handed to the app before the network starts an app download. */
public class GDTDownloadFirmInfo {
    public String appInfoUrl;
    public int scenes;
    /** The network's own confirm callback. */
    public Object confirmCallBack;
}
