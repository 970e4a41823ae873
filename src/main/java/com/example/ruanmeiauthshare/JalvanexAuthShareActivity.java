/*
 * Answers another app's authorization request from inside the app that holds the logged-in
 * accounts. onCreate first matches the calling package against the subclass's getTargetApps list
 * by package name and certificate fingerprint, and cancels for any caller that fails. For a
 * matching caller it fetches accounts through requestTokens. It then either returns all of them at
 * once or, when the intent asks for the auth page, shows them one at a time and returns only the
 * chosen one. The fields accounts and currentIndex hold the page's list and selection, which
 * selectAccount and both page buttons read.
 */
package com.example.ruanmeiauthshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JalvanexAuthShareActivity extends AppCompatActivity
{
	/**
	 * Resolves the theme's colorAccent attribute to a resource id and then to a color, recycling
	 * the TypedArray before returning. When the attribute has no resource, getResourceId yields -1
	 * and the color lookup throws, which the caller catches.
	 */
	@ColorInt
	private int getAccentColor()
	{
		int attr = R.attr.colorAccent;
		TypedArray typedArray = obtainStyledAttributes(new int[]{attr});
		int backgroundResource = typedArray.getResourceId(0, -1);
		@ColorInt int accentColor = ContextCompat.getColor(this, backgroundResource);
		typedArray.recycle();
		return accentColor;
	}

	/**
	 * Pairs a package name with its expected certificate fingerprint. The fingerprint must use the
	 * colon-separated upper-case hex form that RmAuthHelper.getCertFingerprint returns, because it
	 * is compared with equals.
	 */
	public static final class TargetApp
	{
		public String packageName;
		public String signature;
		public TargetApp(String packageName,String signature)
		{
			this.packageName = packageName;
			this.signature = signature;
		}
	}
	
	/**
	 * One account as it passes between apps. Here token is the plain value; it is encrypted only
	 * when packed into the result JSON.
	 */
	final public static class AccountInfo
	{
		public int    userId;
		public String userName;
		public String userAccount;
		public String token;
		
		public AccountInfo(int userId, String userName, String userAccount, String token)
		{
			this.userId = userId;
			this.userName = userName;
			this.userAccount = userAccount;
			this.token = token;
		}
	}
	
	/**
	 * The callers this activity will serve; an empty list makes every request end in
	 * RESULT_CANCELED.
	 */
	public abstract List<TargetApp> getTargetApps();

	/**
	 * Index into accounts of the account shown on the auth page; the login button returns the
	 * entry at this index.
	 */
	int              currentIndex = 0;
	/**
	 * Filled only on the auth-page path, one JSON object per account, in the order requestTokens
	 * reported them.
	 */
	List<JSONObject> accounts     = new ArrayList<>();
	
	/**
	 * Final so that subclasses cannot bypass the caller check; they take part only through
	 * getTargetApps and requestTokens.
	 */
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getCallingPackage is non-null only when this activity was started for a result. A plain
		// startActivity therefore falls through to the cancel at the end.
		String caller = getCallingPackage();
		if(!TextUtils.isEmpty(caller))
		{
			for (TargetApp app : getTargetApps())
			{
				// The package name alone is not enough: the caller's signing-certificate
				// fingerprint must also equal the entry's signature.
				if(app.packageName.equals(caller) &&
				   app.signature.equals(RmAuthHelper.getCertFingerprint(this, caller)))
				{
					// showAuthPage selects the interactive picker; without it every account is
					// returned immediately and no layout is shown.
					if(getIntent().getBooleanExtra("showAuthPage",false))
					{
						RmAuthHelper.setLightStatusBar(this);
						setContentView(R.layout.auth_page);
						if(getIntent().getBooleanExtra("useDarkMode",false))
						{
							findViewById(R.id.rl_main).setBackgroundColor(Color.parseColor(""));
							findViewById(R.id.main).setBackgroundColor(Color.parseColor(""));
							((TextView)findViewById(R.id.tv_title)).setTextColor(Color.parseColor(""));
						}
						((TextView)findViewById(R.id.tv_title)).setText(""+ RmAuthHelper.getAppName(this)+"");
						
						((ImageView)findViewById(R.id.iv_app)).setImageDrawable(RmAuthHelper.getAppIcon(this,caller));
						((TextView)findViewById(R.id.tv_appName)).setText(RmAuthHelper.getAppLabel(this,caller));
						
						// Accent tinting is optional: a theme without a resolvable colorAccent
						// only logs and keeps the layout's own colors.
						try
						{
							((TextView) findViewById(R.id.btn_switch)).setTextColor(getAccentColor());
							((Button) findViewById(R.id.btn_login)).setBackgroundColor(getAccentColor());
						}catch (Exception e)
						{
							Log.e("colorError",""+e.toString());
						}
						
						
						findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Leaving through the exit button is reported as a cancel with a
								// message, the same as the back key.
								setResult(Activity.RESULT_CANCELED,new Intent().putExtra("message",""));
								finish();
							}
						});
						findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Login stays disabled until requestTokens delivers at least one
								// account, so clicks made before the data arrives do nothing.
								if(v.isEnabled())
								{
									if (currentIndex < accounts.size())
									{
										Intent data = new Intent();
										// Only the selected account goes into the array, so on
										// this path the caller receives a one-element array in the
										// same format as the all-accounts path.
										JSONArray accounts = new JSONArray();
										accounts.put(JalvanexAuthShareActivity.this.accounts.get(currentIndex));
										data.putExtra("tokens", accounts.toString());
										data.putExtra("message", "");
										setResult(Activity.RESULT_OK,data);
										finish();
									}
								}
							}
						});
						((Button)findViewById(R.id.btn_login)).setEnabled(false);
						// Switching stays hidden until more than one account is known.
						findViewById(R.id.btn_switch).setVisibility(View.GONE);
						findViewById(R.id.btn_switch).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Cycles forward and wraps around: with 3 accounts and
								// currentIndex 2, target 3 exceeds 2 and becomes 0.
								int target = currentIndex +1;
								if(target > accounts.size() - 1)target = 0;
								selectAccount(target);
							}
						});
						// Cleared before the request so that the list is built only from this
						// result.
						accounts.clear();
						requestTokens(new RmAuthHelper.AuthCallback()
						{
							@Override
							public void onAuthResult(RmAuthHelper.AuthResult result)
							{
								if (TextUtils.isEmpty(result.message))
								{
									result.message = result.success ? "" : "";
								}
								List<AccountInfo> accountInfos = result.accounts;
								// A null or empty account list closes the page with
								// RESULT_CANCELED and the provider's message.
								if (accountInfos != null && accountInfos.size() > 0)
								{
									((Button)findViewById(R.id.btn_login)).setEnabled(true);
									if (accountInfos.size() > 1)
									{
										findViewById(R.id.btn_switch).setVisibility(View.VISIBLE);
									}
									for (int i = 0; i < accountInfos.size(); i++)
									{
										AccountInfo accountInfo = accountInfos.get(i);
										JSONObject object = new JSONObject();
										try
										{
											object.put("userId", accountInfo.userId);
											object.put("userName", accountInfo.userName);
											object.put("userAccount", accountInfo.userAccount);
											try
											{
												// Each token is DES-encrypted before it leaves the
												// app. If encryption throws, the object is still
												// added without a token key, while its other fields
												// are kept.
												String token = DesUtils.encryptDes(accountInfo.token,"");
												object.put("token", token);
											} catch (Exception e)
											{
												e.printStackTrace();
											}
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
										
										accounts.add(object);
									}
									// Shows the first account as the default choice, which also
									// starts loading its avatar.
									selectAccount(0);
								}else
								{
									setResult(Activity.RESULT_CANCELED,new Intent().putExtra("message", result.message));
									finish();
								}
							}
						});
					}else
					{
						// Without the page, every account is returned in one JSON array, together
						// with result.message.
						requestTokens(new RmAuthHelper.AuthCallback()
						{
							@Override
							public void onAuthResult(RmAuthHelper.AuthResult result)
							{
								if (TextUtils.isEmpty(result.message))
								{
									result.message = result.success ? "" : "";
								}
								
								List<JalvanexAuthShareActivity.AccountInfo> accountInfos = result.accounts;
								if (accountInfos != null && accountInfos.size() > 0)
								{
									Intent data = new Intent();
									JSONArray accounts = new JSONArray();
									for (int i = 0; i < accountInfos.size(); i++)
									{
										AccountInfo accountInfo = accountInfos.get(i);
										JSONObject object = new JSONObject();
										try
										{
											object.put("userId", accountInfo.userId);
											object.put("userName", accountInfo.userName);
											object.put("userAccount", accountInfo.userAccount);
											try
											{
												String token = DesUtils.encryptDes(accountInfo.token,"");
												object.put("token", token);
											} catch (Exception e)
											{
												e.printStackTrace();
											}
										} catch (JSONException e)
										{
											e.printStackTrace();
										}
										accounts.put(object);
									}
									data.putExtra("tokens",accounts.toString());
									data.putExtra("message", result.message);
									setResult(Activity.RESULT_OK,data);
									finish();
								}else
								{
									setResult(Activity.RESULT_CANCELED,new Intent().putExtra("message",result.message));
									finish();
								}
							}
						});
					}
					

					// Returning here skips the cancel below, which handles callers that are absent
					// or match no entry.
					return;
				}
			}
		}
		// Reached when the caller is unknown, fails the fingerprint check, or no target app
		// matches.
		setResult(Activity.RESULT_CANCELED,new Intent().putExtra("message",""));
		finish();
	}
	
	/**
	 * Subclasses fetch their accounts and report them through the callback. The callback changes
	 * views, so it has to run on the main thread.
	 */
	public abstract void requestTokens(RmAuthHelper.AuthCallback callback);
	
	
	/**
	 * The back key is reported to the caller as RESULT_CANCELED, the same as the exit button.
	 */
	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED,new Intent().putExtra("message",""));
		finish();
	}
	
	/**
	 * Builds an avatar URL by left-padding the user id with zeros to nine digits and splitting it
	 * into 3-2-2-2 path segments. For example, 12345 becomes 000012345, which gives
	 * 000/01/23/45_avatar.jpg.
	 */
	public static String buildAvatarUrl(int userid, Context context)
	{
		int n = 9;

		String userIdStr = String.valueOf(userid);
		
		// 用户ID左补零到9位，再切分为路径段
		while(userIdStr.length() < n)
		{
			userIdStr = "0" + String.valueOf(userIdStr);
		}
		String usid1 = userIdStr.substring(0, 3);
		String usid2 = userIdStr.substring(3, 5);
		String usid3 = userIdStr.substring(5, 7);
		String usid4 = userIdStr.substring(7, 9);
		
		// The host is read from the default shared preferences; when no value is stored, the
		// result is null and the fixed fallback URL at the end is used.
		String avatarHost = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("",null);
		
		
		
		if(!TextUtils.isEmpty(avatarHost))
		{
			// Two known hosts get their own path layouts; any other stored host gets the segments
			// directly under its root over http.
			if("my.vendor.example".equals(avatarHost))
			{
				return "https://"+avatarHost+"/images/upload/avatars/" 
									+ usid1 + "/" + usid2 + "/" + usid3 + "/" +
									usid4 + "_avatar.jpg";
			}else if("avatar.vendor.example".equals(avatarHost))
			{
				return "http://avatar.vendor.example/avatars/" + usid1 + "/" + usid2 + "/" + usid3 + "/" +usid4 + "_avatar.jpg";
			}else
			{
				return "http://"+avatarHost+"/" 
									+ usid1 + "/" + usid2 + "/" + usid3 + "/" +
									usid4 + "_avatar.jpg";
			}
		}
		
		return "http://avatar.vendor.example/avatars/" + usid1 + "/" + usid2 + "/" + usid3 + "/" +usid4 + "_avatar.jpg";
	}
	
	/**
	 * Blocking network fetch that decodes the response into a Drawable. It returns null when an
	 * IOException occurs, and it must run off the main thread, as selectAccount does.
	 */
	public static Drawable downloadDrawable(String url)
	{
		Drawable d = null;
		try
		{
			InputStream in;
			URL url2 = new URL(url);
			URLConnection tc = url2.openConnection();
			tc.connect();
			in = tc.getInputStream();
			d = Drawable.createFromStream(in, "background.jpg");
		}catch (IOException e)
		{
			e.printStackTrace();
		}
		return d;
	}
	
	void selectAccount(int newIndex)
	{
		// The index is set before the views are updated, so the nickname, the avatar and the login
		// button all refer to the same account.
		this.currentIndex = newIndex;
		
		try
		{
			((TextView)findViewById(R.id.tv_nick)).setText(accounts.get(currentIndex).getString("userName"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			// downloadDrawable blocks, so it runs on a new thread; the drawable is posted back to
			// the ImageView so that it is set on the main thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String url = buildAvatarUrl(accounts.get(currentIndex).getInt("userId"),JalvanexAuthShareActivity.this);
						Log.e("avatar",url);
						Drawable avatar = downloadDrawable(url);
						ImageView imageView = findViewById(R.id.iv_avatar);
						imageView.post(new Runnable()
						{
							@Override
							public void run()
							{
								// A null drawable from a failed download leaves the image empty.
								imageView.setImageDrawable(avatar);
							}
						});
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
