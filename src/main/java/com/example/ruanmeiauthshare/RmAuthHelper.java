/*
 * Runs in the app that wants to sign in with another app's accounts. requestAuth checks that the
 * provider is not this app, is installed, has the expected certificate and exposes exactly one
 * rmauth handler. It then starts the provider for a result with the auth page requested; any
 * failed check answers the callback at once. The requesting activity must pass its activity
 * results to handleAuthResult. That method turns the returned JSON into accounts with decrypted
 * tokens and hands the result to every queued callback. The static helpers also give
 * JalvanexAuthShareActivity fingerprints, app labels, icons and status-bar styling.
 */
package com.example.ruanmeiauthshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RmAuthHelper
{
	/**
	 * Filled either by a failed check in requestAuth or by handleAuthResult. accounts stays null
	 * unless a successful result carried a tokens array that could be parsed.
	 */
	public static final class AuthResult
	{
		public boolean success;
		public String  message;
		public List<JalvanexAuthShareActivity.AccountInfo> accounts;
	}
	
	/**
	 * Each provider pairs a package with the fingerprint that requestAuth demands. The value must
	 * match getCertFingerprint's colon-separated upper-case hex output exactly.
	 */
	public enum AuthProvider
	{
		MYTIME  ("com.jalvanex.yunrili",""),
		ITHOME  ("com.jalvanex.ithome",""),
		LAPIN   ("com.jalvanex.lapin",""),
		ZUIHUIMAI("",""),
		;
		
		String packageName;
		String signature;
		AuthProvider(String packageName,String signature){this.packageName = packageName;this.signature = signature;}
	}
	
	public interface AuthCallback
	{
		void onAuthResult(AuthResult result);
	}
	
	/**
	 * Lazily created singleton built with double-checked locking; volatile makes the fully
	 * constructed instance visible to other threads.
	 */
	private static volatile RmAuthHelper instance = null;
	
	private RmAuthHelper() {}
	
	public static RmAuthHelper getInstance()
	{
		if (instance == null)
		{
			synchronized (RmAuthHelper.class)
			{
				if (instance == null)
				{
					instance = new RmAuthHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Callbacks waiting for the provider's answer; handleAuthResult gives one result to all of
	 * them and then clears the list.
	 */
	private List<AuthCallback> pendingCallbacks = new ArrayList<>();
	/**
	 * Checks run in a fixed order, and the first failure reports success false with a message
	 * naming the package. Only when every check passes is the callback queued and the provider
	 * started.
	 */
	public final void requestAuth(Activity activity, AuthProvider targetProvider, AuthCallback callback)
	{
		JalvanexAuthShareActivity.TargetApp targetApp = new JalvanexAuthShareActivity.TargetApp(targetProvider.packageName, targetProvider.signature);
		
		//检查是否是请求自己
		if(targetApp.packageName.equals(activity.getPackageName()))
		{
			AuthResult result = new AuthResult();
			result.success = false;
			result.message = "不能请求自己(" + targetApp.packageName + ")";
			callback.onAuthResult(result);
			return;
		}
		//检查目标包名是否可用
		if(!isPackageInstalled(activity, targetApp.packageName))
		{
			AuthResult result = new AuthResult();
			result.success = false;
			result.message = "没有安装目标应用(" + targetApp.packageName + ")";
			callback.onAuthResult(result);
			return;
		}
		//检查目标应用签名是否合法
		if(!targetApp.signature.equals(getCertFingerprint(activity, targetApp.packageName)))
		{
			AuthResult result = new AuthResult();
			result.success = false;
			result.message = "目标应用签名非法(" + targetApp.packageName + ")";
			callback.onAuthResult(result);
			return;
		}
		//检查目标应用是否支持授权登录
		if (!isAuthActivityAvailable(activity, targetApp.packageName))
		{
			AuthResult result = new AuthResult();
			result.success = false;
			result.message = "对方不支持授权登录(" + targetApp.packageName + ")";
			callback.onAuthResult(result);
			return;
		}
		
		// The rmauth URI together with setPackage addresses the provider's share activity
		// directly. The extras ask for the account picker with dark mode off.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rmauth://auth.jalvanex.com"));
		intent.putExtra("showAuthPage", true);
		intent.putExtra("useDarkMode", false);
		intent.setPackage(targetApp.packageName);
		pendingCallbacks.add(callback);
		// The fixed request code lets handleAuthResult ignore unrelated activity results.
		activity.startActivityForResult(intent, AuthShareRequestCode);
	}
	
	/**
	 * Must be called from the requesting activity's onActivityResult. Results with any other
	 * request code are ignored and leave the pending callbacks queued.
	 */
	public void handleAuthResult(int requestCode, int resultCode, Intent intent)
	{
		if (requestCode == AuthShareRequestCode)
		{
			AuthResult result = new AuthResult();
			// RESULT_OK sets success to true even when the tokens extra is missing or fails to
			// parse; in that case accounts and message stay null.
			result.success = resultCode == Activity.RESULT_OK;
			if(resultCode == Activity.RESULT_OK)
			{
				String tokens = intent.getStringExtra("tokens");
				if(!TextUtils.isEmpty(tokens))
				{
					try
					{
						JSONArray accountArr = new JSONArray(tokens);
						List<JalvanexAuthShareActivity.AccountInfo> accounts = new ArrayList<>();
						for (int i = 0; i < accountArr.length(); i++)
						{
							// Each token arrives as hex of DES ciphertext. It is decoded,
							// decrypted, read as UTF-8 and stripped of trailing NUL padding, so a
							// decrypted "abc\0\0" yields "abc".
							String encryptToken = new String(DesUtils.decryptDes(DesUtils.fromHex(accountArr.getJSONObject(i).getString("token")), ""), "utf-8").replaceAll("\0+$", "");
							accounts.add(new JalvanexAuthShareActivity.AccountInfo(accountArr.getJSONObject(i).getInt("userId"), accountArr.getJSONObject(i).getString("userName"), accountArr.getJSONObject(i).getString("userAccount"), encryptToken));
						}
						result.accounts = accounts;
						result.message = intent.getStringExtra("message");
					} catch (Exception e)
					{
						// A parse or decrypt failure on any entry drops the whole account list,
						// because accounts is assigned only after the loop completes.
						e.printStackTrace();
					}
				}
			}else
			{
				result.success = false;
				// Guards against a null intent, which a cancelled activity may return.
				result.message = intent == null ? "" : intent.getStringExtra("message");
			}
			
			for (AuthCallback pendingCallback : pendingCallbacks)
			{
				pendingCallback.onAuthResult(result);
			}
			pendingCallbacks.clear();
		}
	}
	
	static final int AuthShareRequestCode = 38183;
	
	/**
	 * Requires exactly one matching activity in that package, so both zero and several handlers
	 * count as unsupported.
	 */
	public static boolean isAuthActivityAvailable(Activity activity, String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rmauth://auth.jalvanex.com"));
		intent.setPackage(packageName);
		List<ResolveInfo> resInfoList = activity.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return resInfoList.size() == 1;
	}
	
	/**
	 * Scans the installed package list, comparing names without regard to case. Package visibility
	 * rules on newer Android versions can limit what this list contains.
	 */
	private static boolean isPackageInstalled(Context context, @NonNull String packageName)
	{
		boolean installed = false;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		if (packageInfoList != null)
		{
			for (int i = 0; i < packageInfoList.size(); ++i)
			{
				if (packageName.equalsIgnoreCase(packageInfoList.get(i).packageName))
				{
					installed = true;
					break;
				}
			}
		}
		return installed;
	}
	
	
	/**
	 * Takes the package's first signing certificate, parses it as X.509 and returns the SHA-1
	 * digest of its encoding as upper-case colon-separated hex. It returns null when the hashing
	 * step fails.
	 */
	public static String getCertFingerprint(Context context, String packageName)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try
		{
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		byte[] cert = pi.signatures[0].toByteArray(); //获取签名
		InputStream input = new ByteArrayInputStream(cert);//写入到输入流
		CertificateFactory cf = null;
		try
		{
			cf = CertificateFactory.getInstance("");
		} catch (CertificateException e)
		{
			e.printStackTrace();
		}
		X509Certificate c = null;
		try
		{
			c = (X509Certificate) cf.generateCertificate(input);//获得签名证书
		} catch (CertificateException e)
		{
			e.printStackTrace();
		}
		
		String hexString;
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(c.getEncoded());
			hexString = bytesToHex(publicKey);
			return hexString;
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (CertificateEncodingException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	//byte字节数组转Hex
	private static String bytesToHex(byte[] bytes)
	{
		// Each byte becomes two hex digits: -1 is shifted to 255 and prints ff, and 5 gets a
		// leading zero as 05. Colons go only between bytes and the result is upper-cased, so {-1,
		// 5} gives FF:05.
		StringBuilder hex = new StringBuilder();
		//把数组每一字节换成16进制，以冒号连接
		int digital;
		for (int i = 0; i < bytes.length; i++)
		{
			digital = bytes[i];
			
			if (digital < 0)
			{
				digital += 256;
			}
			if (digital < 16)
			{
				hex.append("0");
			}
			hex.append(Integer.toHexString(digital));
			
			if (i < (bytes.length - 1))
			{
				hex.append(':');
			}
		}
		return hex.toString().toUpperCase();
	}
	
	
	//设置魅族状态栏图标颜色
	private static boolean setMeizuDarkStatusBar(Activity activity)
	{
		// Clears a vendor-specific dark-icon bit in a hidden layout-params field by reflection.
		// Any missing field or access error is swallowed and the method returns false.
		boolean result = false;
		try
		{
			Window window = activity.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			value &= ~bit;
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
			result = true;
		} catch (Exception e)
		{
		}
		return result;
	}
	
	
	//设置小米状态栏图标颜色
	private static boolean setMiuiDarkStatusBar(Activity activity)
	{
		// Looks up a vendor window class, flag and method by reflection and invokes the method on
		// the window. Any failure is swallowed and the method returns false.
		boolean result = false;
		try
		{
			Window window = activity.getWindow();
			Class clazz = window.getClass();
			Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
			//只需要状态栏深色文字 flag:EXTRA_FLAG_STATUS_BAR_DARK_MODE
			setExtraFlags.invoke(window, 0, darkModeFlag);
			result = true;
		} catch (Exception e)
		{
		}
		return result;
	}
	
	/**
	 * Label of the app running this code, shown in the auth page title.
	 */
	public static String getAppName(Context context)
	{
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try
		{
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}
	
	/**
	 * Returns null when the package is not found.
	 */
	public static synchronized Drawable getAppIcon(Context context, String packageName)
	{
		try
		{
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			ApplicationInfo app = packageManager.getApplicationInfo(packageName, 0);
			return packageManager.getApplicationIcon(app);
		} catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
	
	/**
	 * Keeps its initial label when the package cannot be found, so callers always get a non-null
	 * string.
	 */
	public static String getAppLabel(Context context, String packageName)
	{
		String label = "";
		PackageManager packMan = context.getPackageManager();
		try
		{
			label = packMan.getApplicationLabel(packMan.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return label;
	}
	
	/**
	 * From API 21 the window draws its own status-bar background and lets the layout extend under
	 * it. On API 21–22 the two reflection helpers are tried, and from API 23 the light-status-bar
	 * flag is cleared. Below API 21 nothing changes.
	 */
	public static void setLightStatusBar(Activity activity)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			final Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP &&
					android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
			{
				setMeizuDarkStatusBar(activity);
				setMiuiDarkStatusBar(activity);
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			{
				View decor = activity.getWindow().getDecorView();
				int ui = decor.getSystemUiVisibility();
				ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decor.setSystemUiVisibility(ui);
			}
		}
	}
	
}
