/*
 * Single-rule Robolectric checks beside the contact jobs: the owner dialog keeps a typed number, a
 * failed upload has no image id, a task cancelled while queued never runs, ID numbers are
 * validated, and edit pages do not swipe. Sign-in, settling and waiting come from Stand.
 */
package com.bririnex.contacts;

import static com.bririnex.contacts.Stand.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bririnex.ImageUploadTask;
import com.bririnex.R;
import com.bririnex.edit.EditSectionType;
import com.bririnex.webservices.lite.Contact;
import com.cybebex.async.Task;
import com.cybebex.utilities.RSAIdNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import litestub.LiteServer;

@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

	LiteServer server;

	@Before
	public void setUp() throws Exception {
		server = signIn();
	}

	@After
	public void tearDown() throws Exception {
		settle();
		server.stop();
	}

	@Test
	public void numberTypedInTheNewOwnerDialogGoesIntoTheContact() throws Throwable {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Contact c = client().NewContact(null, true);
		// The dialog form is shown in a bare FragmentActivity with a contact fresh from the
		// service.
		ContactInfoSection.MandateContactInfoSection form = new ContactInfoSection.MandateContactInfoSection();
		form.setContact(c);
		form.show(host.getSupportFragmentManager(), "");
		// Idling creates the dialog's view, which the next line looks up.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.getView().findViewById(R.id.number)).setText("0821234567");
		// save copies the typed number into the contact's first number.
		form.save();
		assertEquals("0821234567", c.Numbers.get(0).Number);
	}

	@Test
	public void uploadOfAMissingFileFailsWithoutAnImageId() throws Exception {
		final ImageUploadTask task = new ImageUploadTask(new File("/nonexistent/photo.jpg").getPath(), "front");
		task.start();
		// The task fails in the background, so its state is polled until STATE_FAILED.
		waitFor(() -> task.state() == Task.STATE_FAILED);
		assertNull(task.getImageId());
	}

	@Test
	public void taskCancelledWhileQueuedDoesNotRun() throws Exception {
		final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1), gate = new java.util.concurrent.CountDownLatch(1);
		final int[] runs = {0};
		// The first task signals started and then blocks on gate, keeping the second one waiting
		// while it is cancelled.
		new Task() { public void execute() throws Throwable { started.countDown(); gate.await(); } }.start();
		// Bounded at 20 seconds, so a task that never starts fails the test instead of hanging it.
		assertTrue(started.await(20, java.util.concurrent.TimeUnit.SECONDS));
		Task queued = new Task() { public void execute() { runs[0]++; } };
		queued.start();
		queued.cancel();
		gate.countDown();
		// Opening the gate and settling let the queue drain, and the cancelled task must still not
		// have run.
		settle();
		assertEquals(Task.STATE_CANCELLED, queued.state());
		assertEquals(0, runs[0]);
	}

	@Test
	public void idNumberCheckDigitAndBirthDateAreChecked() {
		assertNotNull(RSAIdNumber.parse("8001015005085")); // check digit 5
		assertNull(RSAIdNumber.parse("8002305009084")); // 30 February
	}

	@Test
	public void editPagesDoNotSwipe() throws Throwable {
		ContactListActivity a = ContactJobsTest.openList();
		ContactEditActivity e = ContactJobsTest.edit(a, contact(1003), EditSectionType.Info, -1);
		long t = SystemClock.uptimeMillis();
		// A down at x 500 then a move to x 10 is a 490-pixel leftward drag; the pager refuses both
		// events and stays on item 0.
		assertFalse(e.getPager().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0)));
		assertFalse(e.getPager().onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0)));
		assertEquals(0, e.getPager().getCurrentItem());
	}
}
