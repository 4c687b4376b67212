package zalnerex.com.show.adapter.tools;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * WeChat is not installed on the test device: this shadow hands out an IWXAPI that says it is and
 * keeps the last request the app sends to it, so a test can read what the app built.
 * Use with {@code @Config(shadows = ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi")}.
 */
@Implements(WXAPIFactory.class)
public class ShadowWXAPIFactory {

    /**
     * Holds the request from the last sendReq made on any proxy this shadow hands out.
     */
    public static volatile BaseReq lastReq;

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // A dynamic proxy stands for the whole interface, so only the calls below need answers.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendReq":
                            lastReq = (BaseReq) args[0];
                            return true;
                        case "isWXAppInstalled":
                        case "registerApp":
                            return true;
                        default:
                            // Calls returning boolean or int need a value of that type, because
                            // null would fail to unbox. Everything else gets null.
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
    }
}
