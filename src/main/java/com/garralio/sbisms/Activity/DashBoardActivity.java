/*
 * Hosts the main screen: a navigation drawer whose rows map to content fragments, with a profile
 * row at index 0 and a sign-out row last. Drawer clicks, fragment callbacks through setToPage,
 * back presses and the "refType" launch extra all go through selectItem, which swaps a fragment
 * into the content frame and records currentPage. On every resume, login state is read from Prefs
 * to show or lock the drawer and to fetch the unread notification count. Signing out asks for
 * confirmation, sends a request through DataProvider and clears stored credentials; its callback
 * then rebuilds the drawer on the home page.
 */
package com.garralio.sbisms.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garralio.sbisms.Adapter.DrawerAdapter;
import com.garralio.sbisms.Fragment.HistoryFragment;
import com.garralio.sbisms.Fragment.RoomGalleryFragment;
import com.garralio.sbisms.Fragment.SettingFragment;
import com.garralio.sbisms.Fragment.YourBookingFragment;
import com.garralio.sbisms.Listener.OnSetDashBoardPageListener;
import com.garralio.sbisms.Listener.OnSetReadListener;
import com.garralio.sbisms.Model.DrawerItem;
import com.garralio.sbisms.Model.DrawerProfile;
import com.garralio.sbisms.ModelRequest.SignOutRequest;
import com.garralio.sbisms.ModelResponse.SignOutResponse;
import com.garralio.sbisms.ModelResponse.UnReadNotificationResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class DashBoardActivity extends FragmentActivity implements
		DrawerAdapter.OnEditClickListener, DataProvider.OnGetSignOutListener, OnSetDashBoardPageListener,
		AdapterView.OnItemClickListener,DataProvider.OnGetUnReadNotificationListener, OnSetReadListener{

	/**
	 * Request code for EditProfileActivity and the result code it must return for the drawer to be
	 * rebuilt; the leading zero makes these octal literals, which for 4 and 5 equal the decimal
	 * values.
	 */
	public static final int EDIT_PROFILE = 004;
	public static final int UPDATE_COMPLETE = 005;
	/**
	 * Drawer index of the page last passed to selectItem; 1 is the home page, and onBackPressed
	 * compares against it.
	 */
	private int currentPage = 1;
	/**
	 * Drawer index that stays highlighted; it is only updated for positions above 0, so tapping
	 * the profile row keeps the previous highlight.
	 */
	private int drawableSelected = 1;
	private CharSequence mTitle;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	private AlertDialog.Builder dialog;
	private DrawerAdapter adapter;
	private DataProvider dataProvider;
	private List<DrawerItem> drawerItemList;
	private ProgressDialog progressDialog;
	private String refId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash_board);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Close an application ?");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				finish();
			}
		});
		dialog.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Logout...");
		progressDialog.setCancelable(false);
		dataProvider = new DataProvider();

		// Built here and again after sign-out or a profile edit, so the profile row always
		// reflects the current Prefs.
		prepareDrawermMenu();
	}

	/**
	 * Rows must keep this order: index 0 profile, 1 home, 2 booking records, 3 design tracking, 4
	 * setting, 5 sign out; other methods hard-code 1, 2 and 3, and selectItem treats the last
	 * index as sign-out.
	 */
	@SuppressWarnings("deprecation")
	private void prepareDrawermMenu() {
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		drawerItemList = new ArrayList<DrawerItem>();
		drawerItemList.add(new DrawerProfile(Prefs.getName(this), Prefs
				.getProfileImage(this), null));
		drawerItemList.add(new DrawerItem("Home & Booking",
				"\u0e2b\u0e19\u0e49\u0e32\u0e2b\u0e25\u0e31\u0e01\u0e41\u0e25\u0e30\u0e01\u0e32\u0e23\u0e08\u0e2d\u0e07",
				R.drawable.menu_1roomgal, RoomGalleryFragment
						.newInstance(), false));
		drawerItemList
				.add(new DrawerItem(
						"Booking records",
						"\u0e01\u0e32\u0e23\u0e08\u0e2d\u0e07\u0e17\u0e31\u0e49\u0e07\u0e2b\u0e21\u0e14",
						R.drawable.menu_3yourbooking, YourBookingFragment
								.newInstance(), false));
		drawerItemList
				.add(new DrawerItem(
						"Design Tracking",
						"\u0e15\u0e34\u0e14\u0e15\u0e32\u0e21\u0e1c\u0e25\u0e07\u0e32\u0e19",
						R.drawable.menu_4history, HistoryFragment
								.newInstance(), false));
		drawerItemList
				.add(new DrawerItem(
						"Setting",
						"\u0e01\u0e32\u0e23\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32",
						R.drawable.menu_6setting, SettingFragment
								.newInstance(), false));
		drawerItemList
				.add(new DrawerItem(
						"Sign out",
						"\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a",
						R.drawable.ic_menu_7signout_60x60, null, false));
		drawerItemList.get(drawableSelected).setSelect(true);
		adapter = new DrawerAdapter(this, drawerItemList, this);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(this);
		// A rebuild must not reopen the profile row (0) or the sign-out row (5, which would show
		// the logout dialog again), so both fall back to home.
		if (currentPage == 0 || currentPage == 5) {
			currentPage = 1;
		}
		selectItem(currentPage);
	}

	@Override
	public void onEditClick() {
		Intent intent = new Intent(this, EditProfileActivity.class);
		startActivityForResult(intent, EDIT_PROFILE);
		overridePendingTransition(R.anim.top_to_bottom_enter,
				R.anim.not_anything);
	}

	@Override
	public void OnGetSignOutComplete(SignOutResponse signOutResponse,
			String error) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The response and error are not inspected; whatever the outcome, the screen returns to
		// home, the drawer is rebuilt without a profile and checkLoginUI locks it because the
		// username is now null.
		onItemClick(null, null, 1, 0);
		prepareDrawermMenu();
		checkLoginUI();
	}

	@Override
	public void setToPage(int page) {
		selectItem(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, position 4 shows the settings page, highlights row 4 and turns the title
		// on; position 1 shows home with the title hidden.
		selectItem(position);
		if (0 < position) {
			drawableSelected = position;
			adapter.setSelect(position);
		}
		if (position <= 1) {
			getActionBar().setDisplayShowTitleEnabled(false);
		} else {
			getActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@SuppressWarnings("static-access")
	private void selectItem(int position) {
		// Position 0 (the profile row) loads nothing but still becomes currentPage; the last row
		// triggers the sign-out dialog instead of a fragment.
		if (position > 0 && position != drawerItemList.size() - 1) {
			Fragment fragment = drawerItemList.get(position).getFragment();
			if (fragment != null) {
				// The settings page gets a fresh instance on every selection, while the other
				// pages reuse the instance created when the drawer was built.
				if (fragment instanceof SettingFragment) {
					fragment = ((SettingFragment) fragment).newInstance();
				}
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.content_frame, fragment).commit();
				mDrawerList.setItemChecked(position, true);
				setTitle(drawerItemList.get(position).getTitle());
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		} else if (position == drawerItemList.size() - 1) {
			logout();
		}
		currentPage = position;
	}

	private void logout() {
		AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this);
		logoutDialog.setTitle("Signing out");
		logoutDialog.setMessage("Would you like to sign out?");
		logoutDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						processLogout();
					}
				});
		logoutDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		logoutDialog.show();
	}

	private void processLogout() {
		try {
			// The request is filled from Prefs before the values below are cleared; reversing the
			// order would send null ids.
			SignOutRequest signOutRequest = new SignOutRequest();
			signOutRequest.setCustid(Prefs.getCustId(this));
			signOutRequest.setDeviceToken(Prefs.getGCMId(this));
			dataProvider.getSignOut(this, signOutRequest, this);
			// Stored credentials are cleared right after the call is issued, without waiting for
			// the server's answer.
			Prefs.setCustId(this, null);
			Prefs.setName(this, null);
			Prefs.setGCMId(this, null);
			Prefs.setProfileImage(this, null);
			Prefs.setUsername(this, null);
			Prefs.setPassword(this, null);
			adapter.removeProfile();
			// The dialog is not cancelable, so it stays up until OnGetSignOutComplete dismisses
			// it.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLoginUI();
		// Runs after checkLoginUI, so the drawer is already unlocked before a page is opened from
		// the launch extra.
		checkRefId();
		if (adapter != null) {
			adapter.setSelect(drawableSelected);
		}
	}

	private void checkRefId() {
		// The "refType" extra of the launch intent opens its page once; it is removed after use.
		refId = getIntent().getStringExtra("refType");
		if (refId != null) {
			getIntent().removeExtra("refType");
			if (refId.equals("RESERVE")) {
				// RESERVE opens booking records (index 2); JOB and JOB_ROOM open design tracking
				// (index 3); other values are dropped.
				onItemClick(null, null, 2, 0);
			} else if (refId.equals("JOB") || refId.equals("JOB_ROOM")) {
				onItemClick(null, null, 3, 0);
			}
			refId = null;
		}
	}

	private void checkLoginUI() {
		// A stored username is taken to mean the user is signed in; without one the drawer stays
		// locked closed and the home button is hidden.
		if (Prefs.getUsername(this) != null) {
			if (Prefs.getProfileImage(this) != null) {
				adapter.addProfile(Prefs.getName(this), Prefs
						.getProfileImage(this), null);
			} else {
				adapter.addProfile(Prefs.getName(this), null, null);
			}
			// The count arrives later in OnGetUnReadNotificationComplete.
			dataProvider.getUnReadNotification(this, Prefs.getCustId(this), this);
			getActionBar().setDisplayShowHomeEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		} else {
			getActionBar().setDisplayShowHomeEnabled(false);
			getActionBar().setHomeButtonEnabled(false);
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			// Back first closes an open drawer, then returns to home from any other page, and only
			// on home asks to close the app.
			if (currentPage != 1) {
				onItemClick(null, null, 1, 0);
			} else {
				dialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_PROFILE && resultCode == UPDATE_COMPLETE) {
			prepareDrawermMenu();
		}
	}

	@Override
	public void OnGetUnReadNotificationComplete(
			UnReadNotificationResponse unReadNotificationResponse, String error) {
		// The count is applied only when the request had no error and adapter.checkProfile()
		// returns false.
		if(error == null && !adapter.checkProfile()){
			adapter.setUnReadNotification(unReadNotificationResponse);
		}
	}

	@Override
	public void read() {//after read listener
		dataProvider.getUnReadNotification(this, Prefs.getCustId(this), this);
	}
}
