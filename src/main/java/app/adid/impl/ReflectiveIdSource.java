/*
 * Gets an advertising identifier by loading a class by name, creating one instance of it in the
 * constructor, and calling one of its methods by reflection on each request. Availability depends
 * only on whether that instance was created. requestAdId reports the result through the callback
 * before it returns.
 */
package app.adid.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.adid.api.AdIdCallback;
import app.adid.api.AdIdException;
import app.adid.api.AdIdProvider;
import app.adid.api.AdLogger;
import app.util.Strings;

public class ReflectiveIdSource implements AdIdProvider {
    public final Context context;
    public Class<?> clazz;
    public Object impl;

    @SuppressLint("PrivateApi")
    public ReflectiveIdSource(Context context) {
        this.context = context;
        try {
            clazz = Class.forName(Strings.StringDecoder.decode("", ""));
            // This uses the public no-arg constructor. A failure here is only logged and leaves
            // impl null, so isAdIdAvailable returns false and requestAdId fails at once.
            impl = clazz.newInstance();
        } catch (Exception e) {
            AdLogger.log(e);
        }
    }

    @Override
    public boolean isAdIdAvailable() {
        return impl != null;
    }

    @Override
    public void requestAdId(AdIdCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        if (clazz == null || impl == null) {
            callback.onFailure(new AdIdException(Strings.StringDecoder.decode("", "")));
            return;
        }
        try {
            // Reflection errors, a result that is not a String, an empty or null id, and an
            // exception thrown by onSuccess all end in onFailure.
            String id = readId();
            if (id == null || id.length() == 0) {
                throw new AdIdException(Strings.StringDecoder.decode("", ""));
            }
            AdLogger.log(Strings.StringDecoder.decode("", "") + id);
            callback.onSuccess(id);
        } catch (Exception e) {
            AdLogger.log(e);
            callback.onFailure(e);
        }
    }

    /**
     * The method is looked up again on every call. It must be public, take a single Context, and
     * return something castable to String.
     */
    public final String readId() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method getVoice = clazz.getMethod(Strings.StringDecoder.decode("", ""), Context.class);
        return (String) getVoice.invoke(impl, context);
    }
}
