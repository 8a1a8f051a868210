/*
 * Converts server JSON results into model lists and builds the page URLs loaded by the web view.
 * getCommonSearch reads result.records. getListDataFromJson reads custom.<paramName> and passes it
 * either to Gson, with a List type built at runtime by type(), or to JsonListParser. The page
 * methods return paths inside the bundled ejs.m7.gatewayxc asset folder. getCommHtml switches to a
 * configured server prefix when the stored value of MOA_KEY_ZhengCeShi is "0".
 */
package com.quaralia.WMH.action;

import android.util.Log;

import com.quaralia.WMH.model.CommonSearchModel;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.utils.JsonListParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommonAction
{
	public static List<CommonSearchModel> getCommonSearch(Object result)
	{
		List<CommonSearchModel> list = new ArrayList<CommonSearchModel>();
		// result must be a Gson JsonObject holding a "result" object, or the cast or access
		// throws.
		JsonObject re = ((JsonObject) result).getAsJsonObject("result");
		// The exact class is compared, so only a JSON array is parsed. A JSON null or any other
		// value leaves the empty list. A missing "records" key makes get return null, and getClass
		// then throws.
		if (re.get("records").getClass() == JsonArray.class)
		{
			JsonArray arr = re.getAsJsonArray("records");
			// The anonymous TypeToken subclass keeps the generic type List<CommonSearchModel>,
			// which a plain Class cannot express, so Gson builds CommonSearchModel elements.
			list = new Gson().fromJson(arr, new TypeToken<List<CommonSearchModel>>()
			{
			}.getType());
		}
		return list;
	}

	private static CommonAction action = null;

	private CommonAction()
	{

	}

	public static CommonAction getInstance()
	{
		if (action == null)
			return new CommonAction();

		return action;
	}

	@SuppressWarnings("rawtypes")
	public String getCommHtml(String pagePath)
	{
		// pagePath is appended to crossIP with nothing in between, so the stored prefix must
		// already end with whatever separator the page path needs. Any value other than "0" loads
		// the page from the app's bundled assets.
		if (PrefsStore.getConfigValue("MOA_KEY_ZhengCeShi").equals("0"))
		{
			return PrefsStore.getConfigValue("MOA_KEY_crossIP") + pagePath;
		}
		else
		{
			return "file:///android_asset/ejs.m7.gatewayxc/pages/" + pagePath;
		}
	}

	public String getHomeHtml(String pagePath)
	{
		// Logs the asset URL under the tag "url" and returns that same string.
		Log.i("url", "file:///android_asset/ejs.m7.gatewayxc/pages/" + pagePath);
		return "file:///android_asset/ejs.m7.gatewayxc/pages/" + pagePath;
	}

	@SuppressWarnings("rawtypes")
	public String getMessageHtml(String pageTitle, String pagePath)
	{
		Log.i("url", "file:///android_asset/ejs.m7.gatewayxc/pages/" + pagePath);
		return "file:///android_asset/ejs.m7.gatewayxc/pages/" + pagePath;
	}

	/**
	 * @param result
	 *            返回结果
	 * @param clazz
	 *            实体类对象
	 * @param paramName
	 *            参数名称
	 * @param paramJson
	 *            为空时直接用Gson解析
	 * @return 实体List对象
	 */
	@SuppressWarnings("rawtypes")
	public static List getListDataFromJson(Object result, Class clazz, String paramName, String paramJson)
	{
		// Reads the array under custom.paramName. It returns an empty list when that value is not
		// an array, and also on any exception, including a null paramJson.
		List list = new ArrayList();
		try
		{
			JsonObject jsoObj = ((JsonObject) result).getAsJsonObject("custom");
			JsonElement els = jsoObj.get(paramName);
			boolean isArray = els instanceof JsonArray;
			JsonArray array = null;
			if (isArray)
				array = jsoObj.getAsJsonArray(paramName);
			else
				return list;
			// Example: for clazz Foo with an empty paramJson, type(List.class, Foo.class) lets
			// Gson build a List of Foo objects. A non-empty paramJson sends the array, the class
			// and that string to JsonListParser.
			if (paramJson.equals(""))
				list = new Gson().fromJson(array, type(List.class, clazz));
			else
				list = JsonListParser.parseList(array, clazz, paramJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * @param raw
	 *            原始类型
	 * @param args
	 *            类型参数
	 * @return 原始类型<类型参数>
	 */
	static ParameterizedType type(final Class<?> raw, final Type... args)
	{
		// Builds a ParameterizedType at runtime from a raw class and its type arguments, because
		// Gson needs the element type. For example, type(List.class, Foo.class) reports raw type
		// List and argument Foo. The owner is null because the raw type is used as a top-level
		// type.
		return new ParameterizedType()
		{
			@Override
			public Type getRawType()
			{
				return raw;
			}

			@Override
			public Type[] getActualTypeArguments()
			{
				return args;
			}

			@Override
			public Type getOwnerType()
			{
				return null;
			}
		};
	}

}
