/*
 * Looks up a String on an ad object through field names taken from configuration for the current
 * platform. When PlatformSwitch.platformId is positive, the owner is first replaced by the nested
 * object ReflectionUtils.findBestNested picks, if it finds one. The primary ConfigItem is tried
 * first: its brands value selects a field on the owner, and requestId then leads from that field
 * to the value returned as a string. The secondary item is tried the same way only when the
 * primary is absent or its field is null.
 */
package ad.detail.reflect;

import ads.reflect.DetailGatherer;
import ads.reflect.ReflectiveValue;

/**
 * Generic ad detail gatherer using config-driven field lookup
 */
public class GenericAdGatherer
    implements DetailGatherer {

    @Override
    public String gather(Object owner) {
        try {
            int detailType = PlatformSwitch.platformId();
            // A zero or negative platform id skips every lookup and returns null.
            if (detailType > 0) {
                Object adObject = ReflectionUtils.findBestNested(owner);
                if (adObject != null) {
                    owner = adObject;
                }
                if (ConfigRepository.getInstance().getPrimaryItem(detailType) !=
                    null) {
                    ConfigItem configItem =
                        ConfigRepository.getInstance().getPrimaryItem(
                            detailType);
                    ReflectiveValue fieldValue =
                        ReflectiveValue.fieldOf(
                            ReflectiveValue.wrap(owner),
                            configItem.brands);
                    // Once the primary field is non-null, the method returns whatever asString
                    // gives, so the secondary item is consulted only when this field is null.
                    if (fieldValue.target != null) {
                        fieldValue = fieldValue.navigateTo(configItem.requestId);
                        return fieldValue.asString();
                    }
                }
                if (ConfigRepository.getInstance().getSecondaryItem(detailType) !=
                    null) {
                    ConfigItem configItem =
                        ConfigRepository.getInstance().getSecondaryItem(
                            detailType);
                    ReflectiveValue fieldValue =
                        ReflectiveValue.fieldOf(
                            ReflectiveValue.wrap(owner),
                            configItem.brands);
                    // If neither item yields a non-null field, control falls through to the final
                    // null return.
                    if (fieldValue.target != null) {
                        fieldValue = fieldValue.navigateTo(configItem.requestId);
                        return fieldValue.asString();
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception from configuration lookup or reflection yields null rather than
            // propagating.
            return null;
        }
        return null;
    }
}
