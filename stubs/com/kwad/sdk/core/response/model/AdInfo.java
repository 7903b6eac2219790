// Stand-in for the Kuaishou ads SDK (not served by any registry): only the members this app calls.
package com.kwad.sdk.core.response.model;

/** The ad's own data, read by reflection. */
public class AdInfo {
    public String trace;
}
