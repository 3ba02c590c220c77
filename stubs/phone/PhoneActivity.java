/*
 * Part of the phone stand-in (see Phone): a Robolectric shadow of Activity whose managed
 * dialogs work as Android's do. Android creates a dialog (its onCreate too) before
 * onPrepareDialog, so that the prepare step finds the dialog's views; here Android's own
 * showDialog, dismissDialog and removeDialog run.
 */
package phone;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Activity.class)
public class PhoneActivity extends ShadowActivity {
	@RealObject private Activity real;

	@ForType(Activity.class)
	interface Android {
		@Direct boolean showDialog(int id, Bundle args);
		@Direct void dismissDialog(int id);
		@Direct void removeDialog(int id);
	}

	@Implementation
	@Override
	protected void showDialog(int id) {
		reflector(Android.class, real).showDialog(id, null);
	}

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Android.class, real).showDialog(id, args);
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		reflector(Android.class, real).dismissDialog(id);
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		reflector(Android.class, real).removeDialog(id);
	}
}
