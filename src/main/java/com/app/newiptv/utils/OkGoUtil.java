/*
 * Sends HTTP requests through the shared OkHttpUtils client and turns their JSON replies into
 * RequestDto results for an IRequestLisenter. Each constructor installs a TLS socket factory on
 * the shared client builder and builds fresh form params holding token and uid. Callers then add
 * params with params() and call one request method. Every reply is gated on its integer "code": 1
 * goes on, either to analysisData, which reads "data" with Gson into clazz according to JsonType,
 * or, in the New variants, to a second identical request whose result goes to the caller's
 * StringCallback; any other code only sends a broadcast through Contast.globalContext. Failures
 * reach mCallback.onErrer with a local code (10001 for a null body, 10002 for bad JSON, 10004 for
 * a missing code) or with the HTTP status and message.
 */
package com.app.newiptv.utils;

import android.content.Intent;
import android.util.Log;

import com.app.newiptv.activity.Contast;
import com.app.newiptv.base.SSL;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestLisenter;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkGoUtil<T> {

	/**
	 * Values for JsonType that choose how analysisData reads a code-1 reply: TYPE_ARRAY as
	 * data.list of clazz objects, TYPE_DATA as one clazz object, TYPE_STRING as the raw reply
	 * text.
	 */
	public static final int TYPE_ARRAY = 1001;
	public static final int TYPE_DATA = 1002;
	public static final int TYPE_STRING = 1003;
	/**
	 * Gson target type for analysisData; null when built with the no-argument constructor.
	 */
	private Class<T> clazz;
	private HttpHeaders httpHeaders;
	private HttpParams params;
	private IRequestLisenter mCallback;
	/**
	 * Left at 0 by the no-argument constructor, which matches no case in analysisData's switch, so
	 * a code-1 reply then calls no callback.
	 */
	private int JsonType;
	private Gson gson = new Gson();
	private static final String TAG = "OkGoUtil";
	private OkHttpClient.Builder  builder;
	private OkHttpClient client;
	/**
	 * Leaves mCallback null, so in requestNewGet and requestNewPost transport errors go to the
	 * caller's StringCallback instead.
	 */
	public OkGoUtil(){
		setSSLAble();
		initHttpHeaders();
	}

	public OkGoUtil(Class<T> clazz, int jsonType, IRequestLisenter callback) {
		setSSLAble();
		this.clazz = clazz;
		this.JsonType = jsonType;
		this.mCallback = callback;
		initHttpHeaders();
	}


	/**
	 * The first GET is only used to check "code". On code 1 the same URL, headers and params are
	 * requested again and cb receives that second response; on other codes cb is never called.
	 */
	public void requestNewGet(String url,StringCallback cb) {
		APPLog.printDebug(url + ":" + params+" :"+httpHeaders);

		OkHttpUtils.get(url).headers(httpHeaders).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				Log.d("tag", "----------" + s);
				if (s != null) {
					try {
						JSONObject jsonObject = new JSONObject(s);
						RequestDto requestDto = new RequestDto();
						if (jsonObject.has("code")) {
							// getInt also accepts a numeric string such as "1"; anything else
							// throws and is reported as 10002 below.
							int code = jsonObject.getInt("code");
							requestDto.setCode(code);
							if (1==code){//当前帐号未在别的设备登录
								OkHttpUtils.get(url).headers(httpHeaders).params(params).execute(cb);
								Log.i("currentDevice", "analysisData: other device login");
							}else {
								Log.i("otherLogin", "analysisData: other device login");
								// Any code other than 1, such as 0 or 2, ends here without calling
								// mCallback or cb; only the broadcast with this action is sent
								// through the application-wide context.
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("com.example.sayhi");
								Contast.globalContext.sendBroadcast(intent);
							}
						} else if (mCallback != null) {
							// Parsed JSON without a "code" key, for example {"data":{}}, is
							// reported as 10004; if mCallback is null it is dropped.
							mCallback.onErrer(10004, "code = null");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mCallback != null) {
							mCallback.onErrer(10002, e.getMessage());
						}
					}
				} else {
					if(mCallback!=null){
						mCallback.onErrer(10001,"s == null");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				// Failures that arrive without a response, such as a lost connection, are not
				// passed to mCallback. Without mCallback, the failure goes to cb.
				if (mCallback != null) {
					if (response != null) {
						mCallback.onErrer(response.code(), response.message());
					}
				} else {
					cb.onError(call, response, e);
				}
			}
		});
	}
	/**
	 * Builds a trust manager from the platform's default TrustManagerFactory initialised with a
	 * null KeyStore, meaning the system's installed CA certificates. It installs that manager with
	 * an SSL instance on the OkHttpUtils singleton's builder. Because the builder is shared, every
	 * constructed instance reinstalls it for all later requests. If no X509TrustManager is found
	 * or the factory throws, the builder is left as it was.
	 */
	private void  setSSLAble(){
		// Use the platform's default certificate checks
		X509TrustManager xtm = null;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					xtm = (X509TrustManager) tm;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		if (xtm == null) {
			return;
		}

		OkHttpUtils mOkHttpUtils = OkHttpUtils.getInstance();
		OkHttpClient.Builder builder = mOkHttpUtils.getOkHttpClientBuilder();
		builder.sslSocketFactory(new SSL(xtm),xtm);
	}
	/**
	 * Hands a non-null body to analysisData. Failures without a response object reach no one,
	 * since this variant has no fallback StringCallback.
	 */
	public void requestGet(String url) {
		APPLog.printDebug(url + ":" + params+" :"+httpHeaders);

		OkHttpUtils.get(url).headers(httpHeaders).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				Log.d("tag", "----------" + s);
				if (s != null) {
					analysisData(s);
				} else {
					if(mCallback!=null){
						mCallback.onErrer(10001,"s == null");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				if (mCallback != null) {
					if (response != null) {
						mCallback.onErrer(response.code(), response.message());
					}
				}
			}
		});
	}

	/**
	 * POST counterpart of requestNewGet: a code-1 reply triggers a second POST with the same
	 * params, whose response goes to cb.
	 */
	public void requestNewPost(String url, StringCallback cb) {
		APPLog.printDebug(url + ":" + params+" :"+httpHeaders);
		OkHttpUtils.post(url).headers(httpHeaders).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				Log.d("tag", "----------" + s);
				if (s != null) {
					try {
						JSONObject jsonObject = new JSONObject(s);
						RequestDto requestDto = new RequestDto();
						if (jsonObject.has("code")) {
							int code = jsonObject.getInt("code");
							requestDto.setCode(code);
							if (1==code){//当前帐号未在别的设备登录
								OkHttpUtils.post(url).headers(httpHeaders).params(params).execute(cb);
								Log.i("currentDevice", "analysisData: other device login");
							}else {
								Log.i("otherLogin", "analysisData: other device login");
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("com.example.sayhi");
								Contast.globalContext.sendBroadcast(intent);
							}

						} else if (mCallback != null) {
							mCallback.onErrer(10004, "code = null");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mCallback != null) {
							mCallback.onErrer(10002, e.getMessage());
						}
					}
				} else {
					if(mCallback!=null){
						mCallback.onErrer(10001,"s == null");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				// Without mCallback, the failure goes to cb.
				if (mCallback != null) {
					if (response != null) {
						mCallback.onErrer(response.code(), response.message());
					}
				} else {
					cb.onError(call, response, e);
				}
			}
		});
	}
	/**
	 * Same flow as requestGet, but sent as a form POST.
	 */
	public void requestPost(String url) {
		APPLog.printDebug(url + ":" + params);

		OkHttpUtils.post(url).headers(httpHeaders).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if (s != null) {
					analysisData(s);
				} else {
					if(mCallback!=null){
						mCallback.onErrer(10001,"s == null");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				if (mCallback != null) {
					if (response != null) {
						mCallback.onErrer(response.code(), response.message());
					}
				}
			}
		});
	}

	/**
	 * Sends json as the request body along with the headers; the token and uid held in params are
	 * not attached by this call. The reply goes through analysisData like the other non-New
	 * methods.
	 */
	public void postJson(String url, String json) {
		Log.d(TAG, url + ":" + json+":"+httpHeaders);
		OkHttpUtils.post(url).headers(httpHeaders).upJson(json).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				if (s != null) {
					Log.d(TAG, "result:" + s);
					analysisData(s);
				} else {
					if(mCallback!=null){
						mCallback.onErrer(10001,"s == null");
					}
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);

				if (mCallback != null) {
					if (response != null) {
						mCallback.onErrer(response.code(), response.message());
					}
				}
			}
		});
	}


	/**
	 * 解析数据
	 *
	 * @param s
	 */
	private void analysisData(String s) {

		// Example with TYPE_ARRAY: {"code":1,"data":{"list":[{"id":1},{"id":2}]}} puts two clazz
		// objects in requestDto.getList() and then calls onSuccessData; {"code":0} sends the
		// broadcast and calls no callback.
		try {
			JSONObject jsonObject = new JSONObject(s);
			RequestDto requestDto = new RequestDto();
			if (jsonObject.has("code")) {
				int code = jsonObject.getInt("code");
				requestDto.setCode(code);
				if (1==code) {//当前帐号未在别的设备登录
					Log.i("currentDevice", "analysisData: other device login");
					switch (JsonType) {
						case TYPE_ARRAY:
							try {
								// "data" is read as text and parsed again, so it must be a JSON
								// object containing a "list" array. A missing key throws and is
								// reported as 10002, and no partial list is delivered.
								String data = jsonObject.getString("data");
								JSONObject dataObject = new JSONObject(data);
								JSONArray jsonArray = new JSONArray(dataObject.getString("list"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									// Each element is turned back into JSON text and mapped by
									// Gson onto clazz, so fields that clazz lacks are ignored.
									T t = gson.fromJson(object.toString(), clazz);
									requestDto.getList().add(t);
								}
								if (mCallback != null) {
									mCallback.onSuccessData(requestDto);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (mCallback != null) {
									mCallback.onErrer(10002, e.getMessage());
								} else {
									mCallback.onErrer(10003, "mCallback == null");
								}
							}

							break;

						case TYPE_DATA:
							try {
								// Here "data" may be an object, array or scalar; its text goes
								// straight to Gson as one clazz value.
								String data = jsonObject.getString("data");
								if (gson != null) {
									requestDto.setData(gson.fromJson(data, clazz));
								}
								if (mCallback != null) {
									mCallback.onSuccessData(requestDto);
								} else {
									mCallback.onErrer(10003, "mCallback == null");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (mCallback != null) {
									mCallback.onErrer(10002, e.getMessage());
								}
							}
							break;

						case TYPE_STRING:
							if (mCallback != null) {
								// result holds the whole reply text, including "code", not just
								// "data".
								requestDto.setResult(s);
								mCallback.onSuccessData(requestDto);
							} else {
								if (mCallback != null) {
									mCallback.onErrer(10003, "mCallback == null");
								}
							}
							break;
					}
				}else {
					Log.i("otherLogin", "analysisData: other device login");
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("com.example.sayhi");
					Contast.globalContext.sendBroadcast(intent);
				}

			} else if (mCallback != null) {
				mCallback.onErrer(10004, "code = null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (mCallback != null) {
				mCallback.onErrer(10002, e.getMessage());
			}
		}
	}

	/**
	 * Adds to the params built by initHttpHeaders. Call it before the request method; a later
	 * initHttpHeaders call discards what was added.
	 */
	public void params(String keyName, String value) {
		params.put(keyName, value);
	}

	/**
	 * Public and callable again: it replaces params and headers with fresh ones, reading
	 * Contast.USE_TOKEN and USE_UID at that moment. Values changed in Contast after construction
	 * reach this instance only if this is called again.
	 */
	public void initHttpHeaders() {
		Log.d("header_tag", "-----------USE_TOKEN-------------" + Contast.USE_TOKEN);
		Log.d("header_tag", "-----------UID-------------" + Contast.USE_UID);
		params = new HttpParams();
		httpHeaders = new HttpHeaders();
		params("token", Contast.USE_TOKEN);
		params("uid", Contast.USE_UID);
		// Only the Accept header is set; token and uid travel as params, not headers.
		httpHeaders.put("Accept", "application/json");
	}

}
