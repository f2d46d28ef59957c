package com.bririnex.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririnex.AppHost;
import com.bririnex.LiteSvc;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.LiteClient;
import com.cybebex.widgets.LinearLayoutList;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import litestub.LiteServer;

/**
 * What the contact tests share: the stand-in service, signing in as the seeded user, waiting for
 * service calls, and pressing what the user presses in dialogs and popup menus.
 */
final class Stand {

	/** Starts a fresh stand-in, points the app at it and signs in as demo. */
	static LiteServer signIn() throws Exception {
		return AppHost.signedIn();
	}

	static void settle() throws Exception {
		AppHost.settle();
	}

	static LiteClient client() throws Throwable {
		return LiteSvc.createClient();
	}

	static Contact contact(int id) throws Throwable {
		return client().FetchContact(id);
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		AppHost.waitFor(cond);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		// The dialog's buttons get their listeners once it has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks the row of the open multi-select dialog whose text holds label, once it is listed. */
	static void tick(final String label) throws Exception {
		final ListView list = (ListView) dialog().findViewById(com.bririnex.R.id.list);
		final int[] pos = {-1};
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (String.valueOf(list.getAdapter().getItem(i)).contains(label) || text(list.getAdapter().getView(i, null, list)).contains(label))
					pos[0] = i;
			return pos[0] > -1;
		});
		list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], list.getItemIdAtPosition(pos[0]));
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Presses the entry of the latest popup menu whose text is label. */
	static void menu(String label) {
		PopupWindow popup = popup();
		LinearLayoutList<?> items = (LinearLayoutList<?>) ((ViewGroup) popup.getContentView()).getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++)
			if (text(items.getChildAt(i)).equals(label)) {
				items.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no menu entry " + label);
	}

	static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
		return s.toString();
	}

	/** The media store as it answers a scan of the camera's output file. */
	public static class Media extends Gallery {
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}
	}

	/** The gallery as the picker answers it: every uri names the file in its last segment. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {Uri.decode(uri.getLastPathSegment())});
			return c;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}
}
