/*
 * Loads per-request API settings from the raw XML resource jkframe_api_meta and serves them by
 * request name. initWithType resets the static maps, then parse reads the root api-metas element
 * for the registry's type, its default HTTP method and the debug and dialog flags. It then builds
 * one entry per api element, holding that element's chosen url and method. forRequest and get read
 * the map, which is only created in initWithType, so init or initWithType must run before any
 * lookup.
 */
package com.pingan.jkframe.api;

import android.content.Context;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.resource.RawId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 这是一个描述api的类,api注册类
 * 
 * 专门管理api的url的静态地址的读取和解析
 * 
 * 提供了api注册描述,你可以在这上面配置相对该应用的api url地址.
 * 
 * 每一个api请求都应该有一个指定的url.这样便于MOCK开发.没有与当前类型相同的url时取该api的最后一个url.
 * 
 * <pre>
 *  &lt;api-metas type="mock" method="GET"&gt;
 *      &lt;api name="LoginRequest"&gt;
 *          &lt;url type="normal"&gt;/loanLogin.jsp&lt;/url&gt;
 *          &lt;url type="mock"&gt;/assets/mock/MockLoginResponse.json&lt;/url&gt;
 *      &lt;/api&gt;
 *  &lt;/api-metas&gt;
 * </pre>
 * 
 * 指定了名字为 LoginRequest 请求的 normal 类型的 url, 而另外还指定了 MOCK 开发地址. 
 * 其mock地址  /assets/mock/MockLoginResponse.json ， 当然你要手动在 assets/mock/需要创建 MockLoginResponse.json 
 *            真实的 JSON 格式的 Response 数据。
 * 
 * 静态初始化了 apis 集合。每个 api 元素内的属性是对应的 url 属性
 * 
 */
public class ApiRegistry {
	/**
	 * Keyed by api name; a later api element with the same name replaces the earlier entry.
	 */
	private static Map<String, ApiRegistry> apis;

	private static Set<String> apiTypes;

	private static String apiType;

	/**
	 * debug and dialog are only set when the root carries the attribute, so a later init without
	 * it keeps the earlier value.
	 */
	private static boolean debug;

	private static boolean dialog;

	private final String name;
	private final HttpMethod method;
	private String value;

	private ApiRegistry(String name, String value, HttpMethod method) {
		this.value = value;
		this.name = name;
		this.method = method;
	}

	public static ApiRegistry forRequest(Class<? extends Request> clazz) {
		// Looks up by simple class name, so request classes with the same simple name in different
		// packages share one entry.
		return get(clazz.getSimpleName());
	}

	public static ApiRegistry get(String name) {
		return apis.get(name);
	}

	public static String getApiType() {
		return apiType;
	}

	public static void init(Context context) {
		initWithType(context, null);
	}

	/**
	 * 初始化所有的API请求的XML元素标签的数组
	 * 
	 * @param context
	 * @param type
	 */
	public static void initWithType(Context context, String type) {
		apis = Maps.newHashMap();
		apiTypes = Sets.newHashSet();

		InputStream is = null;
		// On an IO or XML error the failure is only logged, and entries parsed before it stay in
		// the map.
		try {
			is = context.getResources().openRawResource(ResourceLocator.getResourceId(context, RawId.jkframe_api_meta));
			parse(is, type);
		} catch (IOException ex) {
			LogUtil.warn("jkframe_api_meta.xml not found.");
		} catch (XmlPullParserException ex) {
			LogUtil.error("init api metas error.", ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 是否调试模式下
	 * 
	 * @return
	 */
	public static boolean isDebug() {
		return debug;
	}

	/**
	 * 是否有 dialog
	 * 
	 * @return
	 */
	public static boolean isDialog() {
		return dialog;
	}

	static void parse(InputStream is, String type) throws XmlPullParserException, IOException {
		// A non-empty type argument wins; otherwise the START_DOCUMENT branch replaces it with the
		// root's type attribute.
		apiType = type;
		String defaultMethod = HttpMethod.GET.name();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "utf-8");

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("api".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					if (Strings.isNullOrEmpty(name)) {
						throw new XmlPullParserException("name not defind in api.");
					}

					String method = parser.getAttributeValue(null, "method");
					if (Strings.isNullOrEmpty(method)) {
						method = defaultMethod; // 默认的平台请求方法
					}

					String ty = parser.getAttributeValue(null, "type");
					if (Strings.isNullOrEmpty(ty)) {
						ty = apiType;
					}

					String url = null;
					String last = null;
					int innerEventType = parser.next();
					// Scans the children until the closing api tag. nextText leaves the parser on
					// each url's end tag, which the following next call steps past.
					while (innerEventType != XmlPullParser.END_TAG || !"api".equals(parser.getName())) {
						if (innerEventType == XmlPullParser.START_TAG) {
							String t = parser.getAttributeValue(null, "type");
							apiTypes.add(t);

							String u = parser.nextText();
							last = u;

							// A later url with the matching type overwrites an earlier one. With
							// none matching the last url is used, and with no url children the
							// value stays null. Example: root type mock with urls normal then mock
							// gives the mock url; with type test neither matches and the last url,
							// the mock one, is kept.
							if (ty.equals(t)) {
								url = u;
							}
						}
						innerEventType = parser.next();
					}

					if (url == null) {
						url = last;
					}

					// valueOf needs the exact enum constant name; any other method text throws
					// IllegalArgumentException, which initWithType does not catch.
					ApiRegistry api = new ApiRegistry(name, url, HttpMethod.valueOf(method));
					apis.put(name, api);
				}
				eventType = parser.next();
				break;
			case XmlPullParser.START_DOCUMENT:
				String n = null;
				int et = parser.next();
				// The first element must be api-metas, else parsing fails; its method attribute
				// becomes the default for every api element after it.
				if (et == XmlPullParser.START_TAG && "api-metas".equals(parser.getName())) {
					if (Strings.isNullOrEmpty(type)) {
						apiType = parser.getAttributeValue(null, "type");
					}
					// After this check apiType is non-empty, so ty in the api branch is never
					// null.
					if (Strings.isNullOrEmpty(apiType)) {
						throw new XmlPullParserException("type not defind in api-metas.");
					}

					String method = parser.getAttributeValue(null, "method");
					if (Strings.isNullOrEmpty(method)) {
						method = defaultMethod; // 默认的平台请求方法
					}

					String debugValue = parser.getAttributeValue(null, "debug");
					if (!Strings.isNullOrEmpty(debugValue)) {
						debug = Boolean.valueOf(debugValue);
					}

					String dialogValue = parser.getAttributeValue(null, "dialog");
					if (!Strings.isNullOrEmpty(dialogValue)) {
						dialog = Boolean.valueOf(dialogValue);
					}

					n = method;
				} else {
					throw new XmlPullParserException("api-metas not defind in xml.");
				}
				LogUtil.debug("api type is " + apiType + ", default request method is " + n);
				defaultMethod = n;
				eventType = parser.next();
				break;
			default:
				eventType = parser.next();
			}
		}
	}

	public HttpMethod getMethod() {
		return method;
	}

	public String getValue() {
		return value;
	}
}
