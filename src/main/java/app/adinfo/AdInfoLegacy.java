package app.adinfo;

/** 快手开屏广告的信息，字段同 AdInfoExtended */
public class AdInfoLegacy extends AdInfoExtended {
}
