/*
 * Uploads an attachment for an application record and returns a Boolean result. clientGuid and
 * type go into the query string, and fileList and fileName are posted through XC_HttpUtil.post.
 * The reply must parse as a JSON object; an I/O or parse failure returns false.
 */
package com.quaralia.xc.task;

import android.util.Log;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.xc.util.XC_HttpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;

public class XC_Common_UploadTask extends BaseTask
{

	public String clientGuid="";//申请Guid
	public String fileName;//文件名
	public String fileList;
	public String type="";
	
	@Override
	public Object execute() {
		String url = String.format("http://www.portal.example/rest/appServer/addApplyAttach4Android?rowguid=%s&attachtype=%s",clientGuid,type);
		String responseStr = "";
		try {
			responseStr = XC_HttpUtil.post(url, new HashMap<String, String>(), fileList, fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		JsonParser parser = new JsonParser();
		JsonObject obj;
		try {
			obj = parser.parse(responseStr).getAsJsonObject();
		} catch (Exception e) {
			// An empty body, an error page or an array is a failed upload too.
			e.printStackTrace();
			return false;
		}
        Log.i("return", obj.toString());
        // upload succeeded only when custom.rst is "ok"
        String rst = "";
        try {
        	// A missing custom or rst key throws here, which leaves rst empty, so the check below
        	// returns false.
        	rst = obj.get("custom").getAsJsonObject().get("rst").getAsString();
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (rst.equals("ok")) {
        	return true;
		}
		return false;
	}

}
