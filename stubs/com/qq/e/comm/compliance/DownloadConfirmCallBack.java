// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
}
