package net.talmevex.signup;

import android.content.Intent;
import android.os.IBinder;

/**
 * Serves the sign-up screens: the binder is chosen by matching the intent action to an
 * interface's class name, as net.talmevex.agp.Service does for the game's own screens.
 */
public class Service extends android.app.Service {

	private final UserCreator creator = new UserCreator();
	private final UserSearcher searcher = new UserSearcher();

	@Override
	public IBinder onBind(Intent intent) {
		return IConnect.class.getName().equals(intent.getAction()) ?
									Connection.get_instance().get_stub() :
				IUserCreate.class.getName().equals(intent.getAction()) ?
									creator :
				IUserSearch.class.getName().equals(intent.getAction()) ?
									searcher :
				null;
	}
}
