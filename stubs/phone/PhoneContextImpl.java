/*
 * Part of the phone stand-in (see Phone): a Robolectric shadow of the app's Context. Like Android,
 * it accepts a service intent that names only an action from an app whose target SDK is 20 or
 * lower; for a higher target it refuses it, as Robolectric does.
 */
package phone;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class PhoneContextImpl extends ShadowContextImpl {
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.KITKAT_WATCH)
			super.validateServiceIntent(service);
	}
}
