/*
 * Receives the QQ login result for LoginHelper.login() and turns the returned openid into a server
 * login through LoginTask.
 */
package com.sytelin.zqzb.jingcai.helper;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener extends LoginHelper.LoginUiListener
{
  final LoginHelper helper;

  QqLoginListener(LoginHelper paramLoginHelper)
  {
    // LoginUiListener is an inner class, so this qualified super() binds it to the given helper.
    // That binding is what lets the inherited onError and onCancel reach the helper's dialog and
    // activity.
    paramLoginHelper.super();
    this.helper = paramLoginHelper;
  }

  protected void handleResult(JSONObject paramJSONObject)
  {
    // Dismissed first on every path; a LoginTask started below puts its own dialog into the same
    // field.
    this.helper.progressDialog.dismiss();
    try
    {
      if (!paramJSONObject.isNull("openid")) {
        String str = paramJSONObject.getString("openid");
        if (!"".equals(str)) {
          helper.new LoginTask(helper.activity, str, "qq").execute(new Void[0]);
        }
        else {
          ToastHelper.showShort(helper.activity, "登陆失败");
          helper.logout();
        }
      }
      else {
        // no openid returned: reset the session and retry the login
        helper.logout();
        // login() opens a new dialog and prompts the SDK again, so each result without an openid
        // repeats the whole QQ prompt.
        helper.login();
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

}
