/*
 * Network firm id constants, used as class-map keys and matched against
 * ATAdInfo.getNetworkFirmId().
 */
package ad.gather.detail;

public class NetworkFirmIds {
    public static final int TOUTIAO = 15;
    public static final int GDT = 8;
    public static final int KUAISHOU = 28;
    public static final int BAIDU = 22;
    public static final int TOUTIAO_ALT = 46;
}
