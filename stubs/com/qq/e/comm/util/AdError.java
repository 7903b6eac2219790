// Stand-in for the GDT (Tencent ads) SDK (not served by any registry): only the members this app calls.
package com.qq.e.comm.util;

/** An SDK error. The stand-in never fails, so it never makes one. */
public class AdError {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
