/*
 * Fetches an advertising identifier from a content provider and passes it to an AdIdCallback.
 * isAdIdAvailable is a separate check based on API level and a system property. requestAdId
 * queries on the calling thread and calls the callback before it returns.
 */
package app.adid.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Objects;

import app.adid.api.AdIdCallback;
import app.adid.api.AdIdException;
import app.adid.api.AdIdProvider;
import app.adid.api.AdLogger;
import app.adid.api.DeviceBuildChecker;
import app.util.Strings;

public class ContentProviderIdSource implements AdIdProvider {
    public final Context context;

    public ContentProviderIdSource(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAdIdAvailable() {
        // Below API level 28 the property is never read, and the source reports itself
        // unavailable.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        String tag = DeviceBuildChecker.getSystemProperty(
                Strings.StringDecoder.decode("", ""),
                Strings.StringDecoder.decode("", "")
        );
        return tag.equals(Strings.StringDecoder.decode("", ""));
    }

    @Override
    public void requestAdId(AdIdCallback callback) {
        // With no context or callback, the call returns without invoking any callback.
        if (context == null || callback == null) {
            return;
        }
        Uri uri = Uri.parse(Strings.StringDecoder.decode("", ""));
        // Try-with-resources closes the cursor on every path. A null cursor fails requireNonNull
        // and, like every other exception here, ends in onFailure.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            Objects.requireNonNull(cursor).moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(Strings.StringDecoder.decode("", "")));
            if (id == null || id.length() == 0) {
                throw new AdIdException(Strings.StringDecoder.decode("", ""));
            }
            AdLogger.log(Strings.StringDecoder.decode("", "") + id);
            // onSuccess runs inside the try, so an exception it throws is logged and then followed
            // by onFailure.
            callback.onSuccess(id);
        } catch (Exception e) {
            AdLogger.log(e);
            callback.onFailure(e);
        }
    }
}
