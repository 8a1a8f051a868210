package com.quaralia.frame.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonListParser {
	/**
	 * paramJson maps each field of the class to the key of the element it is read from, for
	 * example {"title":"InfoTitle"}.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static List parseList(JsonArray array, Class clazz, String paramJson) {
		JsonObject mapping = new JsonParser().parse(paramJson).getAsJsonObject();
		List list = new ArrayList();
		Gson gson = new Gson();
		for (JsonElement el : array) {
			JsonObject item = el.getAsJsonObject();
			JsonObject renamed = new JsonObject();
			for (Map.Entry<String, JsonElement> e : mapping.entrySet()) {
				if (item.has(e.getValue().getAsString()))
					renamed.add(e.getKey(), item.get(e.getValue().getAsString()));
			}
			list.add(gson.fromJson(renamed, clazz));
		}
		return list;
	}
}
