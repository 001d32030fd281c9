package com.weltarex.bus.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weltarex.bus.main.navigation.LaunchNavigator;
import com.zt.base.BaseActivity;
import com.zt.base.callback.PayResultCallBack;
import com.zt.base.config.PayType;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.WeiXinPayMode;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.Md5Util;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StringUtil;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SAFWebBrowserActivity extends BaseActivity  implements PayResultCallBack {
    private WebView webView;
    private ProgressBar progressBar;
    private boolean showProgressBar;
    private String pageTitle = "浏览网页";
    private UITitleBarView titleBar;
    private String url;
    
    /**
     * Holds the decoded callback URL from a login link. Its placeholders are filled and it is
     * loaded when request 4097 returns RESULT_OK.
     */
    private String callbackUrl = "";
    /**
     * Set together with payCancelUrl from a WXPay link. handlePayResult loads the success URL for
     * result code 0 and the cancel URL for every other code, and skips either one when it is
     * empty.
     */
    private String paySuccessUrl = null;
    private String payCancelUrl = null;
	/**
	 * Replaces "(partnerName)" in URLs and is appended to the date string before hashing into
	 * "(sign)".
	 */
	private static String partnerName = "weltarex";
	/**
	 * When isAd or fromPush is true, exitPage opens the main screen instead of only finishing.
	 */
	private boolean isAd = false;
	private boolean fromPush = false;
    
	/**
	 * Without a non-empty "url" extra it returns right after setting the layout, so webView,
	 * progressBar and titleBar stay null and no page loads. If the "title" extra is absent,
	 * pageTitle becomes null instead of keeping its default.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bus_webbrowser);

		url = getIntent().getStringExtra("url");
	    if(url == null || url.length() == 0)
	        return;
		pageTitle = getIntent().getStringExtra("title");
		showProgressBar = getIntent().getBooleanExtra("showprogressbar", true);
		isAd = getIntent().getBooleanExtra("isAD", false);
		fromPush = getIntent().getBooleanExtra("fromPush", false);
		
		progressBar = (ProgressBar) findViewById(R.id.webbrowser_progressbar);
		webView = (WebView) findViewById(R.id.webbrowser_webview);
		titleBar = initTitle(pageTitle, R.drawable.icon_refresh);
		initWebView();
		setTitleBarListener();
	}
    
	/**
	 * Applies all WebView settings and both clients before the first loadUrl, so the first page
	 * already runs with JavaScript, DOM storage, cookies and the link interception below.
	 */
	@SuppressLint("NewApi")
	private void initWebView(){
	    // setLayerType is called by reflection to force software rendering. Any failure is ignored
	    // and the default layer type stays.
	    if(Build.VERSION.SDK_INT >= 11){
	    	try {
	    		View.class.getMethod("setLayerType",
	    				int.class, Paint.class)
	    				.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
	    	} catch (Exception e) {        
	    	}
	    }
	    
	    if (Build.VERSION.SDK_INT >= 16) {
	    	webView.getSettings().setAllowFileAccessFromFileURLs(false);
	    	webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    
	    webView.setVerticalScrollBarEnabled(false);
	    webView.setHorizontalScrollBarEnabled(true);
	    webView.getSettings().setSupportMultipleWindows(true);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    
	    if (Build.VERSION.SDK_INT >= 11) {
	    	webView.getSettings().setAllowContentAccess(true);
        }
	    
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setDomStorageEnabled(true);
	    // getDir with mode 0 (private) creates the directory if needed. The same directory also
	    // holds the geolocation data below.
	    String databasePath = this.getApplicationContext().getDir("database", 0).getPath();
	    webView.getSettings().setDatabasePath(databasePath);
	  
	    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	    
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    
	    String geolocationDatabasePath = this.getApplicationContext().getDir("database", 0).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(geolocationDatabasePath);
	    
	    // Multiple windows are enabled above, so popups arrive in onCreateWindow. A temporary
	    // WebView receives each popup, and its client copies the first URL it is asked to open
	    // into the main webView. Returning false lets the temporary view load that URL as well.
	    webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return false;
                    }
                });
                // The transport carried in resultMsg must receive the new view and be sent back to
                // complete the window request.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
            
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            	return super.onConsoleMessage(consoleMessage);
            }
            
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            	final String geoOrigin = origin;
            	new AlertDialog.Builder(SAFWebBrowserActivity.this)
            		.setMessage(geoOrigin)
            		.setCancelable(false)
            		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				callback.invoke(geoOrigin, true, false);
            			}
            		})
            		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				callback.invoke(geoOrigin, false, false);
            			}
            		})
            		.show();
            	super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and feeds the bar directly. The page client below
                // controls visibility.
                progressBar.setProgress(newProgress);
            }
        });
		
	    webView.setWebViewClient(new WebViewClient(){
	    	
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	            // The bar only appears when the "showprogressbar" extra allows it, but it is
	            // hidden after every page either way.
	            if (showProgressBar)
	                progressBar.setVisibility(View.VISIBLE);
	        }
	        
	        @Override
	        public void onPageFinished(WebView view, String url) {
	            super.onPageFinished(view, url);
	            progressBar.setVisibility(View.GONE);
	        }
	    	
	        @Override
	        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
	        	// Any certificate error cancels the load instead of proceeding.
	        	handler.cancel();
	        }

	        @Override
	        public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
	        }

	        @Override
	        public void onLoadResource(WebView arg0, String arg1) {
	        }
	        
	        // Returning true stops the WebView from loading the URL, and false lets it load. tel:
	        // links open the dialer. zxfinish exits the page but still returns false. Login, WXPay
	        // and Share links are consumed. selectService sets RESULT_OK and finishes, then falls
	        // through to the download check like any other URL.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	boolean processed = false;
	        	Uri uri = Uri.parse(url);
	            if (uri != null && "tel".equalsIgnoreCase(uri.getScheme())) {
	                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
	                processed = true;
	            }else if(url.startsWith("tieyouark://weltarex/zxfinish")){
	            	exitPage(false);
	            }else if(url.startsWith("tieyouark://weltarex/login")){
	            	processed = true;
	            	if(url.contains("callback=")){
	            		String cb = URLDecoder.decode(url.split("callback=")[1]);
	            		String cbHost = Uri.parse(cb).getHost();
	            		// The callback is accepted only if its host matches the host of the start
	            		// URL, ignoring case. Otherwise the link is consumed and nothing else
	            		// happens.
	            		if(cbHost != null && cbHost.equalsIgnoreCase(Uri.parse(SAFWebBrowserActivity.this.url).getHost())){
	            			callbackUrl = cb;
	            			BaseActivityHelper.switchToLoginTyActivity(SAFWebBrowserActivity.this);
	            		}
	            	}
	            }else if(url.startsWith("tieyouark://weltarex/WXPay")){
	            	processed = true;
	            	// Parameters are read by position, not by name.
	            	// "WXPay?payInfo=P&successUrl=S&cancelUrl=C" splits into three parts, and each
	            	// part has its prefix removed and is decoded. With fewer than three parts the
	            	// fields keep their old values and no payment starts.
	            	url = url.replace("tieyouark://weltarex/WXPay?", "");
	            	String[] temps = url.split("&");
	            	if(temps.length >= 3){
	            		String payInfo = URLDecoder.decode(temps[0].replace("payInfo=", ""));
	            		paySuccessUrl = URLDecoder.decode(temps[1].replace("successUrl=", ""));
	            		payCancelUrl = URLDecoder.decode(temps[2].replace("cancelUrl=", ""));
	            		
	            		startWxPay(payInfo);
	            	}
	            }else if(url.startsWith("tieyouark://weltarex/Share")){
	            	// After the prefix and "shareInfo=" are stripped, the rest is decoded and
	            	// parsed as JSON. optString returns empty strings for missing keys, and the
	            	// shared content is shareContent followed directly by shareUrl. A parse error
	            	// is only logged, and the link is still consumed.
	            	url = url.replace("tieyouark://weltarex/Share?","");
	            	url = url.replace("shareInfo=", "");
	            	
	            	url = URLDecoder.decode(url);
	            	
	            	JSONObject jsonObject;
	            	try {
						jsonObject = new JSONObject(url);
						String title = jsonObject.optString("shareTitle");
						String text = jsonObject.optString("shareContent");
						String extraText = jsonObject.optString("shareUrl");
						String iconUrl = jsonObject.optString("shareImageUrl");
						
						String content = text + extraText;
						
						ShareUtil shareUtil = new ShareUtil(SAFWebBrowserActivity.this);
				    	shareUtil.setShareContent(title, text, content, extraText, iconUrl);
				    	shareUtil.share();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
            	
	            	processed = true;
	            }
	            else {
	            	if(url.startsWith("tieyouark://weltarex/selectService")){
	            		setResult(RESULT_OK);
	            		finish();
	            	}
	            	// Matches by suffix on the full URL, so "a/app.apk" opens externally while
	            	// "a/app.apk?v=2" does not.
	            	if(isDownloadUrl(url)) {//如果是apk文件、下载链接等
	            		openUri(uri);
	            		return true;
	            	} else if(!url.startsWith("tieyouark://")) {
	            		
	            	}
	            }

	            return processed;
	        }

	        // Hands the URI to whichever activity handles ACTION_VIEW, adding NEW_TASK as the dial
	        // intent does.
	        private void openUri(Uri uri) {
	        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        	intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
	        	startActivity(intent);
	        }
	    });
	    
	    // This local url shadows the field. The field keeps the raw start URL, and the login host
	    // check compares against it.
	    String url = fillUrlParams(this.url);
    	webView.loadUrl(url);
	}

	/**
	 * Checks each entry in the fixed list with case-sensitive endsWith and stops at the first
	 * match.
	 */
	private boolean isDownloadUrl(String url) {
		boolean result = false;
		
		String[] extensions = {".apk", ".ipa", ".doc", ".dms", ".lha",".lzh",
				".exe", ".class", ".pdf", 
				".ai", ".eps", ".ps", ".ppt", ".rtf", ".z", ".gz", ".gtar", ".swf",
				".tar", ".zip", ".au", ".snd", ".mpeg", ".mp2", ".mid", ".midi", 
				".rmf", ".ram", ".ra", ".rpm", ".wav", ".cgm", ".gif", ".jpeg",
				".jpg", ".jpe", ".png"};
		
		for(int i=0; i<extensions.length; i++) {
			if(url.endsWith(extensions[i])) {
				result=true;
				break;
			}
		}

		return result;
	}
	
    /**
     * The right button reloads the current page. The left button exits through exitPage(false)
     * without stepping back through history.
     */
    public void setTitleBarListener(){
        titleBar.setButtonClickListener(new IButtonClickListener(){
            @Override
            public void right(View view) {
                super.right(view);
                webView.reload();
            }

			@Override
			public boolean left(View view) {
				exitPage(false);
				return true;
			}
        });
    }

    private String fillUrlParams(String temp){
    	try {
			UserInfoViewModel userInfo = CTLoginManager.getInstance().getUserInfoModel();
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			String cAuth = (userInfo != null)?userInfo.authentication:"";
			String sign = Md5Util.md5(DateUtil.DateToStr(PubFun.getServerTime(), "yyyyMMdd")+partnerName);
			temp = temp.replaceAll("\\(userId\\)", "")
					.replaceAll("\\(token\\)", "")
					.replaceAll("\\(clientType\\)", "android")
					.replaceAll("\\(channel\\)", PubFun.readKeyStr(this, "UMENG_CHANNEL"))
					.replaceAll("\\(versionName\\)", info.versionName)
					.replaceAll("\\(versionCode\\)", String.valueOf(info.versionCode))
					.replaceAll("\\(partnerName\\)", partnerName)
					.replaceAll("\\(sign\\)", sign)
					.replaceAll("\\(cAuth\\)", cAuth);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return temp;
    }
    
    /**
     * super.onBackPressed runs first, and exitPage(true) then returns without doing anything.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Back steps back in WebView history when it can and exits only when there is no history.
        // The key is always reported as handled. Other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                    else
                    {
                        exitPage(false);
                    }
                    result = true;
                }

                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

   /**
    * true returns at once. false either opens the main screen for push or ad entries, without
    * finishing this activity here, or finishes.
    */
   public void exitPage(boolean isOnBackPressed) {
        if (isOnBackPressed) {
            return;
        }
        
        if(fromPush || isAd) {
        	LaunchNavigator.launchMain(this);
        }else {
        	finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		// Only request code 4097 is handled. On RESULT_OK the stored callbackUrl is filled in and
		// loaded, and otherwise the page stays as it is.
		case 4097:
			if(resultCode == RESULT_OK){
				webView.loadUrl(fillUrlParams(callbackUrl));
			}
			break;

		default:
			break;
		}
    	
    }
    
    /**
     * Invalid JSON is logged and nothing is sent. Otherwise the JSON is mapped to WeiXinPayMode
     * and copied field by field into a PayReq. The request is sent only if the installed app
     * reports a support level of at least 0x22000001, and otherwise a toast is shown.
     */
    private void startWxPay(String payInfo){
    	JSONObject payObject = null;
    	try {
			payObject = new JSONObject(payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	if(payObject != null){
			WeiXinPayMode payMode = JsonTools.getBean(payObject.toString(), WeiXinPayMode.class);
			PayReq req = new PayReq();
			req.appId = payMode.getAppId();
		    req.partnerId = payMode.getPartnerId();
		    req.prepayId = payMode.getPrepayId();
		    req.nonceStr = payMode.getNonceStr();
		    req.timeStamp = payMode.getTimeStamp();
		    req.packageValue = payMode.getPackageValue();
		    req.sign = payMode.getSign();
	    
		    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, payMode.getAppId());
		    boolean canUseWXPay = wxApi.getWXAppSupportAPI() >= 0x22000001;
		    if (canUseWXPay) {
		    	
		    	WXAPIFactory.createWXAPI(this, null).registerApp(payMode.getAppId());
		    	wxApi.sendReq(req);
		    }else{
		    	showToastMessage("很抱歉，手机未安装微信或版本不支持。");
		    }
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    protected void onRestart() {

    	super.onRestart();
    }

	/**
	 * Only WXPay results are handled, after the dialog is dismissed. resultCode must parse as an
	 * int. 0 loads paySuccessUrl, while -1, -2 and any other value load payCancelUrl, each only
	 * when non-empty. A toast with the matching text follows.
	 */
	@Override
	public void handlePayResult(PayType payType, String resultCode) {
		dissmissDialog();
		
		String resultDesc = "";
		if(payType == PayType.WXPay){
			switch (Integer.parseInt(resultCode)) {
	        case 0:
	            resultDesc = "支付成功";
	            if(StringUtil.strIsNotEmpty(paySuccessUrl)){
	            	webView.loadUrl(fillUrlParams(paySuccessUrl));
	            }
	            break;
	        case -1:
	            resultDesc = "支付失败";
	            if(StringUtil.strIsNotEmpty(payCancelUrl)){
	            	webView.loadUrl(fillUrlParams(payCancelUrl));
	            }
	            break;
	        case -2:
	            resultDesc = "用户取消";
	            if(StringUtil.strIsNotEmpty(payCancelUrl)){
	            	webView.loadUrl(fillUrlParams(payCancelUrl));
	            }
	            break;
	        default:
	            resultDesc = "支付失败";
	            if(StringUtil.strIsNotEmpty(payCancelUrl)){
	            	webView.loadUrl(fillUrlParams(payCancelUrl));
	            }
	            break;
	        }
			showToastMessage(resultDesc);
		}
	}
}
