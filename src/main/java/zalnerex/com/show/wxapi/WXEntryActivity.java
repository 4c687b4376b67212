/*
 * Receives callbacks from the WeChat Open SDK. It creates an IWXAPI client, registers the app id
 * and passes each launching intent to the SDK, which calls back onReq or onResp on this activity.
 * Requests only show a toast, and a login (SendAuth) response shows its code.
 */
package zalnerex.com.show.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        shareApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将应用的appId注册到微信
        shareApi.registerApp("YOUR_WECHAT_APP_ID");

        //注意：
        //第三方开发者如果使用透明界面来实现WXEntryActivity，需要判断handleIntent的返回值，如果返回值为false，则说明入参不合法未被SDK处理，应finish当前透明界面，避免外部通过传递非法参数的Intent导致停留在透明界面，引起用户的疑惑
        shareApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在当前的activity中将onNewIntent()分发到此处处理
        setIntent(intent);
        // setIntent runs first so that later getIntent calls return this newest intent rather than
        // the one that first started the activity.
        shareApi.handleIntent(intent, this);//必须调用此句话
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "微信调用学妹app", Toast.LENGTH_SHORT).show();

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
		int type = baseResp.getType();
		if(type == ConstantsAPI.COMMAND_SENDAUTH){
			// The cast holds only because the type check above confirms a SendAuth command.
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			String code = resp.code;
			Toast.makeText(this, "code = "+code, Toast.LENGTH_SHORT).show();
		}
		// The activity closes after every response type, not only after login.
		finish();
    }


}
