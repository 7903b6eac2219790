// Stand-in for the WeChat app's sign-in, which can't be had here (the WeChat OpenSDK itself is
// the real one, from Maven Central). This class takes the place of the SDK's WXAPIFactory: the
// IWXAPI it hands out acts as if WeChat were installed; once registerApp was called, a SendAuth
// request is answered with a fresh code and the request's state, delivered the way WeChat does
// it: the app's <package>.wxapi.WXEntryActivity is started, and its handleIntent gives the answer
// to the IWXAPIEventHandler. Other requests are not answered. Nothing is sent anywhere.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.ILog;
import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId, checkSignature, 2);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        return new SignInStandIn(context, appId);
    }

    /** The stand-in's IWXAPI. */
    static final class SignInStandIn implements IWXAPI {
        /** Marks an intent carrying a stand-in answer. */
        static final String EXTRA_ANSWER = "standin_wx_answer";

        private final Context context;
        private final String appId;
        private boolean registered;

        SignInStandIn(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        @Override public boolean registerApp(String id) { registered = true; return true; }
        @Override public boolean registerApp(String id, long flags) { return registerApp(id); }
        @Override public void unregisterApp() { registered = false; }
        @Override public boolean isWXAppInstalled() { return true; }
        @Override public int getWXAppSupportAPI() { return 0x28000000; }
        @Override public boolean openWXApp() { return true; }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || !(req instanceof SendAuth.Req)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = UUID.randomUUID().toString().replace("-", "");
            resp.state = ((SendAuth.Req) req).state;
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent()
                    .setComponent(new ComponentName(context.getPackageName(),
                            context.getPackageName() + ".wxapi.WXEntryActivity"))
                    .putExtras(bundle)
                    .putExtra(EXTRA_ANSWER, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req, SendReqCallback callback) { return sendReq(req); }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.getBooleanExtra(EXTRA_ANSWER, false)) return false;
            handler.onResp(new SendAuth.Resp(intent.getExtras()));
            return true;
        }

        @Override public boolean sendResp(BaseResp resp) { return false; }
        @Override public void detach() { }
        @Override public void setLogImpl(ILog log) { }
    }
}
