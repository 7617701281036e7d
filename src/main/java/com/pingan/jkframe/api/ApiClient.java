/*
 * Turns annotated request objects into Apache HttpClient calls and decodes their responses.
 * createHttpRequest looks up the request's ApiRegistry entry and extracts its field entries. It
 * fills "{$name}" URL placeholders from header-param fields and builds a GET, form POST, multipart
 * POST or PUT. execute runs that request on a new client and rejects empty bodies. It maps non-200
 * statuses to ApiException, decrypts the body with a registered ResponseDecrypter when asked, and
 * builds the response from bytes or JSON through Gson. Query building removes the form fields it
 * consumes from the shared entry list.
 */
package com.pingan.jkframe.api;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.pingan.jkframe.request.BytesResponse;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.ByteUtil;
import com.pingan.jkframe.util.CollectionUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	private static final Joiner queryJoiner = Joiner.on("&").skipNulls();
    /** key为响应解码器名称 */
    private Map<String, ResponseDecrypter> decrypters = Maps.newConcurrentMap();
    
    private final Gson gson;
    /**
     * Zero or a negative value keeps HttpClient's default timeouts; see createHttpClient.
     */
    private final int timeoutMillis; // 连接超时和SOCKET超时
    /**
     * This is the Gson target for non-200 bodies; when it is null, every such response becomes
     * ApiError.INTERNAL_ERROR.
     */
    private final Class<? extends ApiError> errorClass;
    
    public ApiClient(Gson gson, int timeoutMillis, Class<? extends ApiError> errorClass) {
        this.gson = gson;
        this.timeoutMillis = timeoutMillis;
        this.errorClass = errorClass;
    }
    
    public ApiClient(Gson gson, int timeoutMillis) {
        this(gson, timeoutMillis, null);
    }
    

	private static String appendQueryString(String apiValue, List<FieldEntry> 
			fieldValues) throws UnsupportedEncodingException {
		// The form fields it encodes are removed from fieldValues, so later steps see only what is
		// left.
		String queryString = buildQueryString(fieldValues, true);
		if (queryString != null) {
			return apiValue + "?" + queryString;
		}
		return apiValue;
	}

	/**
	 * Only FormField entries with a non-empty value are encoded. For example, fields q="a b" and
	 * page="" give "q=a+b", because URLEncoder turns a space into '+'. With nothing to encode the
	 * result is null, not an empty string.
	 */
	private static String buildQueryString(List<FieldEntry> fieldValues, boolean removeConsumedField) throws UnsupportedEncodingException {
		List<String> results = Lists.newArrayList();
		Iterator<FieldEntry> it = fieldValues.iterator();
		while (it.hasNext()) {
			FieldEntry fieldValue = it.next();
			if (fieldValue.getFieldType() == FormField.class &&
					!StringUtil.isEmpty(fieldValue.getValue())) {
				results.add(fieldValue.getName() + "=" + urlEncode(fieldValue.getValue()));
				if (removeConsumedField) {
					it.remove(); // 供外面使用剩余参数，如果是表单，把用过的表单值剔除掉
				}
			}
		}
		return !results.isEmpty() ? queryJoiner.join(results) : null;
	}
	
	private static void debugLog(String message) {
		if (ApiRegistry.isDebug()) {
			LogUtil.debug(message);
		}
	}

	private static String urlEncode(String str) throws UnsupportedEncodingException {
		return URLEncoder.encode(str, "utf-8");
	}
    
    /**
     * 注册响应解码器
     */
    public void registerDecrypter(ResponseDecrypter decrypter) {
        // A decrypter with the same name replaces the earlier one.
        decrypters.put(decrypter.getName(), decrypter);
    }

    private DefaultHttpClient createHttpClient() {
        DefaultHttpClient ret;
        if (timeoutMillis > 0) {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
            HttpConnectionParams.setSoTimeout(params, timeoutMillis);
            ret = new DefaultHttpClient(params);
        } else {
            ret = new DefaultHttpClient();
        }
        return ret;
    }
    
    private HttpUriRequest createHttpRequest(Request request) throws IOException {
        // 得到api元数据
        ApiRegistry api = ApiRegistry.forRequest(request.getClass());
        // A request class with no entry in the API metadata fails here with a
        // NullPointerException.
        Preconditions.checkNotNull(api, "can not find api meta, check if the file jkframe_api_meta.xml has defined it :" + request.getClass().getSimpleName());
        // 从对象提取字段和值
        List<FieldEntry> fieldValues = FieldEntryExtractor.extract(request);
        // 填充api补位符
        String apiValue = api.getValue();
        // For example, "/user/{$id}/info" with a HeaderParam field id=42 becomes "/user/42/info".
        List<String> placeHolders = extractPlaceholders(apiValue);
        if (!placeHolders.isEmpty()) {
        	apiValue = fillPlaceholders(apiValue, placeHolders, fieldValues);
        }
        // 生成请求
        HttpMethod method = api.getMethod();
        // Passing false keeps fieldValues intact for the switch below; the query string is built
        // even when debug logging is off.
        debugLog(request.getClass().getSimpleName() + ": " + apiValue + "\n" + buildQueryString(fieldValues, false));
		switch (method) {
		case GET:
			String url = appendQueryString(apiValue, fieldValues);
			return new HttpGet(url);
		case POST_FORM:
			HttpPost httpPost = new HttpPost(apiValue);
			// FieldEntry is a NameValuePair, so every extracted entry, whatever its annotation, is
			// sent as a form pair.
			httpPost.setEntity(new UrlEncodedFormEntity(fieldValues, "utf-8"));
			return httpPost;
		case MULTI_ENTITY:
			httpPost = new HttpPost(apiValue);
			httpPost.setEntity(buildMultipartEntity(fieldValues));
			return httpPost;
		case PUT:
			url = appendQueryString(apiValue, fieldValues);
			HttpPut httpPut = new HttpPut(url);
			// Query building has already removed the filled form fields. The first file among the
			// remaining entries becomes the body.
			for (FieldEntry fieldValue : fieldValues) {
				if (fieldValue.getFieldType() == FileField.class) {
					httpPut.setEntity(new FileEntity(new File(fieldValue.getValue()), "binary/octet-stream"));
					break;
				}
			}
			return httpPut;
		}
		// This is reached only for an HttpMethod constant that has no case above.
		throw new IllegalStateException("not implemented method:" + method);
	}

	/**
	 * Form fields become UTF-8 text parts, and file fields become file parts read from the path
	 * held in the value. Entries of any other type are left out.
	 */
	private MultipartEntity buildMultipartEntity(List<FieldEntry> fieldValues) {
		MultipartEntity ret = new MultipartEntity();
		for (FieldEntry fieldValue : fieldValues) {
			if (fieldValue.getFieldType() == FormField.class) {
				// A part whose text cannot be encoded is skipped rather than failing the whole
				// body.
				try {
					StringBody body = new StringBody(fieldValue.getValue(), Charsets.UTF_8);
					ret.addPart(fieldValue.getName(), body);
				} catch (UnsupportedEncodingException e) {
					// ignore
					continue;
				}
			} else if (fieldValue.getFieldType() == FileField.class) {
				FileBody body = new FileBody(new File(fieldValue.getValue()));
				ret.addPart(fieldValue.getName(), body);
			}
		}
		return ret;
	}
    
	/**
	 * 发起请求
	 * 
	 * @param <REQ>
	 *            请求类
	 * @param <RES>
	 *            响应类
	 * @param request
	 *            请求对象
	 * @param headers
	 *            附加的HTTP头
	 * @return 与request对应的响应对象
	 */
	public synchronized <REQ extends Request, RES extends Response> RES execute(REQ request,
			Collection<NameValuePair> headers) throws IOException, ApiException {
		// The method is synchronized, so each client runs one request at a time. A new HTTP client
		// is built for every call and shut down once the body is read.
		HttpUriRequest httpRequest = createHttpRequest(request);
		// A null or empty header collection adds nothing.
		if (!CollectionUtil.isEmpty(headers)) {
			// Each pair is added as a plain header.
			for (NameValuePair header : headers) {
				httpRequest.addHeader(header.getName(), header.getValue());
			}
		}
        // 检查响应类型
		Class<RES> responseType = (Class<RES>) request.getResponseClass();
		// The cast above is unchecked; a response class that does not match RES only fails with a
		// ClassCastException at the caller.
		Preconditions.checkNotNull(responseType, "response type should not be null.");
		DefaultHttpClient client = createHttpClient();
		HttpResponse response = client.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		// A length of -1 means unknown and is still read. No entity or an explicit empty body is
		// rejected, after any content is consumed.
		long len = entity == null ? 0 : entity.getContentLength();
		if (len == 0) {
			debugLog(responseType.getSimpleName() + ": IOException\n" + "statusLine: " + response.getStatusLine());
			if (entity != null) {
				entity.consumeContent();
			}
			client.getConnectionManager().shutdown();
			throw new IOException("response is empty. status: "
					+ response.getStatusLine());
		}
		
		byte[] bytes = EntityUtils.toByteArray(entity);
		// The connection manager is shut down as soon as the body is in memory; every later step
		// works on these bytes.
		client.getConnectionManager().shutdown();
		RES responseObject = null;
		
		// 检查是否加密消息
		ResponseDecrypter decrypter = null;
		if (request instanceof WithEncryptedResponse) {
			// 检查请求实现了WithEncryptedResponse但没有指定解码器时，忽略它
			String decrypterName = ((WithEncryptedResponse) request).getResponseDecrypterName();
			if (!StringUtil.isEmpty(decrypterName)) {
				decrypter = decrypters.get(decrypterName);
				// A decrypter name that was never registered fails here with a
				// NullPointerException.
				Preconditions.checkNotNull(decrypter, "could not find decrypter for response:" + responseType);
			} else {
				debugLog(request.getClass().getSimpleName() + " is implements WithEncryptedResponse, but has no decypterName!!! so we ignore it.");
			}
		}
		
		// For non-200 responses, INTERNAL_ERROR is used when no errorClass is set or the body does
		// not parse to an error.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			ApiError error = ApiError.INTERNAL_ERROR;
			if (errorClass != null) {
				String json = ByteUtil.bytesToString(bytes);
				// 需要解密的由响应解码器处理掉
				if (decrypter != null) {
					// Decryption on this error path is not wrapped in a try, so a decrypter
					// exception propagates unchanged instead of becoming an ApiException.
					json = decrypter.decrypt(json);
				}
				try {
					// Gson yields null for an empty body, and firstNonNull then falls back to
					// INTERNAL_ERROR.
					error = MoreObjects.firstNonNull(gson.fromJson(json, errorClass), ApiError.INTERNAL_ERROR);
				} catch (RuntimeException e) {
					// ignore by using internal error
				}
			}
			debugLog(responseType.getSimpleName() + ": ApiException\n" + "statusLine:"
					+ response.getStatusLine() + "\n" + "error: "+ error.getClass().getSimpleName());
			throw new ApiException(error);
		}
		// Byte responses need a public constructor taking byte[], and they are never decrypted. If
		// construction fails, an ApiException with GSON_ERROR is thrown.
		if (BytesResponse.class.isAssignableFrom(responseType)) {
			debugLog(responseType.getSimpleName() + ": " + bytes.length);
			try {
				Constructor<RES> constructor = responseType.getConstructor(byte[].class);
				responseObject = constructor.newInstance(bytes);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ApiException(ApiError.GSON_ERROR);
			}
		} else {
			String json = ByteUtil.bytesToString(bytes);
			if (decrypter != null) {
				try {
					// Any decrypter exception becomes DECRYPTION_ERROR, and the undecrypted text
					// is logged.
					json = decrypter.decrypt(json);
				} catch (Exception e) {
					debugLog(responseType.getSimpleName() + ": " + json);
					throw new ApiException(ApiError.DECRYPTION_ERROR);
				}
			}
			debugLog(responseType.getSimpleName() + ": " + json);
			// Parse failures become GSON_ERROR through fromJson.
			responseObject = fromJson(json, responseType);
		}
		// Cookies come from the raw headers, so they are attached whether the body was read as
		// bytes or as JSON.
		if (responseObject instanceof CookieResponse) {
			String cookiesStr = extractCookies(response);
			((CookieResponse) responseObject).setResponseCookies(cookiesStr);
		}
		return responseObject;
	}
	
	/**
	 * 将JSON转换为对象
	 */
	public <T> T fromJson(String json, Type typeOfT) {
		T ret;
		try {
			// Gson returns null for an empty string, so callers can receive null without any
			// exception.
			ret = gson.fromJson(json, typeOfT);
		} catch (RuntimeException e) {
			debugLog(typeOfT.getClass().getSimpleName() + ": ApiException\n" + "gsonError: " + e.getMessage());
			throw new ApiException(ApiError.GSON_ERROR);
		}
		return ret;
	}
	
	/**
	 * Joins every Set-Cookie header value, each followed by ';'. For example, "a=1" and "b=2" give
	 * "a=1;b=2;", and no such header gives an empty string.
	 */
	private String extractCookies(HttpResponse response) {
		StringBuilder builder = new StringBuilder();
		Header[] headers = response.getHeaders("Set-Cookie");
		for (Header header : headers) {
			builder.append(header.getValue());
			builder.append(";");
		}
		return builder.toString();
	}
	
	/**
	 * Collects the names between each "{$" and the next "}". For example, "/u/{$id}/{$tab}" gives
	 * [id, tab], and an empty "{$}" is dropped.
	 */
	private List<String> extractPlaceholders(String apiValue) {
		List<String> results = Lists.newArrayList();
		int p = apiValue.indexOf("{$");
		while (p > 0) {
			int pEnd = apiValue.indexOf("}", p);
			String placeholder = apiValue.substring(p + 2, pEnd);
			if (!Strings.isNullOrEmpty(placeholder)) {
				results.add(placeholder);
			}
			// Searching from the closing brace moves past the marker just handled.
			p = apiValue.indexOf("{$", pEnd);
		}
		return results;
	}
	
	private String fillPlaceholders(String apiValue, List<String> placeHolders,
			List<FieldEntry> fieldValues) {
		// Only HeaderParam entries supply values, and they are left in fieldValues.
		Map<String, String> headerValues = Maps.newHashMap();
		for (FieldEntry fieldValue : fieldValues) {
			if (fieldValue.getFieldType() == HeaderParam.class) {
				headerValues.put(fieldValue.getName(), fieldValue.getValue());
			} 
		}
		for (String placeHolder : placeHolders) {
			// A placeholder with no matching value becomes an empty string, and replace swaps
			// every occurrence of the marker.
			String value = headerValues.get(placeHolder) == null ? "" : 
				headerValues.get(placeHolder);
			apiValue = apiValue.replace("{$" + placeHolder + "}", value);
		}
		return apiValue;
	}
}
