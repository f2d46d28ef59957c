/*
 * Holds the signed-in user's id, name, server user info and session token, and runs login and
 * logout. login authenticates inside a LiteSvc call and sets the token as the client's credentials
 * header before it fetches user info. It then stores the new user in AppState and loads all tags,
 * and success later reports the outcome recorded during execute. isLoggedIn needs a token, user
 * info, an expiry still in the future and loaded tags. logout clears only token and expiry,
 * keeping the user, then kills the property and contact lists.
 */
package com.bririnex;

import com.cybebex.App;
import com.cybebex.StringUtils;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;
import com.bririnex.contacts.ContactListActivity;
import com.bririnex.properties.PropertyListActivity;
import com.bririnex.webservices.lite.AuthenticationResult;
import com.bririnex.webservices.lite.BranchSummary;
import com.bririnex.webservices.lite.Credentials;
import com.bririnex.webservices.lite.CredentialsHeader;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.LiteClientImpl;
import com.bririnex.webservices.lite.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@Serialize(nullStyle = NullStyle.NIL)
public class BririNexUser {

	public interface LoginCallback {

		void loginSuccess(BririNexUser user);

		void loginFail(String msg);

	}

	
	@Serialize(nullStyle = NullStyle.NIL, order = 1)
	public int id   = 0;

	@Serialize(nullStyle = NullStyle.NIL, order = 2)
	public String  username = "";

	@Serialize(nullStyle = NullStyle.NIL, order = 3)
	public UserInfo info = null;

	@Serialize(nullStyle = NullStyle.NIL, order = 4)
	public String token;

	/**
	 * Compared with the current time in isLoggedIn; null counts as logged out.
	 */
	@Serialize(nullStyle = NullStyle.NIL, order = 5)
	protected Date tokenExpiry;

	
	public boolean canCreateProperties() {
		App.debug(this, "current user info: %s MandateBranches.size: %s", info, 
				info != null && info.MandateBranches != null ? info.MandateBranches.size() : "null");
		// True only when user info lists at least one mandate branch; a missing or empty list
		// gives false.
		return info != null && info.MandateBranches != null && info.MandateBranches.size() > 0;
	}

	public boolean canCreateContacts() {
		return info != null && info.ContactBranches != null && info.ContactBranches.size() > 0;
	}
	
	public boolean canCreateShowcases(){
		return true;
	}

	public static BririNexUser current() {
		return AppState.currentUser();
	}

	public static boolean isLoggedIn() {
		BririNexUser user = AppState.currentUser();
		return user != null && StringUtils.isNotEmpty(user.token) && user.info != null && user.tokenExpiry != null
				&& user.tokenExpiry.after(Calendar.getInstance(Locale.ENGLISH).getTime()) && AppState.tags() != null;
	}

	public static void login(final String username, final String password, final LoginCallback callback) {
		LiteSvc.call(new LiteSvc.LiteCall(App.getCurrentActivity()) {
			private boolean loginSuccess = false;
			private boolean failureReported = false;
			String responseMessage = "Server Connection Failed";
			private AuthenticationResult response = null;

			@Override
			public void execute(LiteClient client) throws Throwable {
				// Reset at each run so that success reports only a failure from this run.
				failureReported = false;
				Credentials cred = new Credentials();
				cred.UserName = username;
				cred.Password = password;
				try {
					response = client.Authenticate_BririNex_Credentials(cred);
					// The header must be on the client before FetchUserInfo and loadAllTags so
					// those calls carry the new token and username.
					if (response.Authenticated) {
						((LiteClientImpl) client).CredentialsHeader = new CredentialsHeader(false, response.Token,
								username);

						UserInfo userInfo;
						try {
							userInfo = client.FetchUserInfo();
						} catch (Exception e) {
							responseMessage = "Failed to get current user";
							throw e;
						}

						BririNexUser user = new BririNexUser();
						user.id = userInfo.User.UserId;
						user.info = userInfo;
						user.token = response.Token;
						user.tokenExpiry = response.TokenExpiry;
						user.username = username;
						// The user is stored before tags load, so a tag failure still leaves the
						// new user in AppState while login reports failure.
						AppState.currentUser(user);

						LiteSvc.loadAllTags(client);

						loginSuccess = true;

					} else {
						responseMessage = response.Message;
					}
				} catch (final Throwable t) {
					// Any throwable, including a null response, is reported here on the UI thread;
					// the flag stops success from calling loginFail a second time.
					failureReported = true;
					App.runOnUiThread(new Runnable() {
						public void run() {
							callback.loginFail("an error occured");
							onError(t);
						}
					});
				}

			}

			@Override
			public void success() {
				super.success();

				// Three outcomes: logged in, credentials rejected (loginFail with the server
				// message), or an exception already reported (no callback).
				if (loginSuccess) {
					callback.loginSuccess(AppState.currentUser());
					postLoginSuccess();
				} else if (!failureReported) {
					callback.loginFail(responseMessage);
				}

			}

			private void postLoginSuccess() {

				App.instance().errors().processUnwrittenErrors();

				Analytics.track("General", "User", BririNexUser.current().username);

			}

		});
	}

	/**
	 * The user object stays in AppState with its username and info, but isLoggedIn turns false
	 * because the token is gone.
	 */
	public static void logout() {
		BririNexUser user = AppState.currentUser();
		if (user != null) {
			user.tokenExpiry = null;
			user.token = null;
			AppState.currentUser(user);
		}
		PropertyListActivity.kill();
		ContactListActivity.kill();
	}

	/**
	 * Builds new BranchSummary objects from the user's contact branches, so edits to the returned
	 * list leave user info as it was; it returns an empty list when there is no user, info or
	 * branch list.
	 */
	public static ArrayList<BranchSummary> defaultContactBranches() {
		ArrayList<BranchSummary> branches = new ArrayList<BranchSummary>();
		 BririNexUser user = AppState.currentUser();
		 if(user != null && user.info != null && user.info.ContactBranches != null){
		 for (BranchSummary branchSummary : user.info.ContactBranches) {
			 branches.add(new BranchSummary(branchSummary.BranchId, branchSummary.Name, branchSummary.IsChecked));
		 }
		 }
		 return branches;
		}

}
