/*
 * Launches a WeChat mini program after checking that WeChat is installed. It maps a source key to
 * a mini program user name and an environment name to a program type, then sends one launch
 * request.
 */
package com.jalvanex.yunrili.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalvanex.yunrili.utils.AppUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Desc: 微信小程序跳转帮助类
 */
public final class WeChatHelper {

    /**
     * 打开微信小程序
     *
     * @param path userName对应的小程序页路径，如果path为空则用默认首页
     * @param env  3个值：dev-开发版,beta-体验版,release-正式版
     */
    public static boolean openMiniProgram(Context context, String src, @Nullable String path, String env) {
        // Returns false only here; past this check the method returns true whatever sendReq
        // reports.
        if (!AppUtils.Companion.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, "没有安装微信应用~", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(src)) {
            src = "ithome";
        }
        if (TextUtils.isEmpty(env)) {
            env = "release";
        }
        String userName = src;
        // Only "ithome" and "lapin" are mapped; any other source is sent unchanged as the user
        // name.
        switch (src) {
            case "ithome":
                userName = "YOUR_MINI_PROGRAM_USERNAME_A";
                break;
            case "lapin":
                userName = "YOUR_MINI_PROGRAM_USERNAME_B";
                break;
            default:
                break;
        }

        int miniProgramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Example: "beta" gives the preview type, while "release", an empty value or any unknown
        // value keeps the release type set above.
        switch (env) {
            case "dev":
                miniProgramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                break;
            case "beta":
                miniProgramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;
            case "release":
            default:
                break;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) req.path = path;
        req.miniprogramType = miniProgramType;
        api.sendReq(req);
        return true;
    }
}
