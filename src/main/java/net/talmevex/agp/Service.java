/*
 * Android bound service that registers three endpoints with the shared Connection when created and
 * hands out a binder for each supported interface. The endpoints, creator and searcher are built
 * once per service instance, so every client that binds with the same action gets the same object.
 */
package net.talmevex.agp;

import android.content.Intent;
import android.os.IBinder;

import net.talmevex.agp.amoebaverse.AmoebaverseEndpoint;
import net.talmevex.agp.amoebaverse.IAwards;
import net.talmevex.agp.amoebaverse.IEndpoint;
import net.talmevex.agp.amoebaverse.IWorldCreate;
import net.talmevex.agp.amoebaverse.IWorldSearch;
import net.talmevex.agp.referrals.IReferrals;
import net.talmevex.agp.referrals.ReferralsEndpoint;
import net.talmevex.agp.users.IUser;
import net.talmevex.agp.users.IUserCreate;
import net.talmevex.agp.users.IUserSearch;
import net.talmevex.agp.users.UserCreator;
import net.talmevex.agp.users.UserSearcher;
import net.talmevex.agp.users.UsersEndpoint;

public class Service extends android.app.Service {

	private final AmoebaverseEndpoint mAmoebaverseEndpoint = new AmoebaverseEndpoint();
	private final UsersEndpoint mUsersEndpoint = new UsersEndpoint();
	private final ReferralsEndpoint mReferralsEndpoint = new ReferralsEndpoint();
	private final UserCreator creator = new UserCreator();
	private final UserSearcher searcher = new UserSearcher();
	
	@Override
	public void onCreate() {
		// onCreate runs before any onBind, so the endpoints are registered with Connection before
		// clients receive their binders.
		Connection.instance.registerEndpoint(mAmoebaverseEndpoint);
		Connection.instance.registerEndpoint(mUsersEndpoint);
		Connection.instance.registerEndpoint(mReferralsEndpoint);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the framework call onRebind instead of onBind when clients bind
		// again after all of them have unbound.
		return true;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each action is compared with an interface's fully qualified class name. All comparisons
		// are exact except IUser's, which ignores case. The first match wins, and an action that
		// matches nothing yields null, which refuses the bind.
		return IConnect.class.getName().equals(intent.getAction()) ? 
									Connection.get_instance().get_stub() :
                IEndpoint.class.getName().equals(intent.getAction()) ?
                                            mAmoebaverseEndpoint.getIEndpoints() :
                IUser.class.getName().equalsIgnoreCase(intent.getAction()) ?
                                            mUsersEndpoint.get_binder() :
                IUserCreate.class.getName().equals(intent.getAction()) ?
                                            creator :
                IWorldCreate.class.getName().equals(intent.getAction()) ?
                                            mAmoebaverseEndpoint.getIWorldCreate() :
                IWorldSearch.class.getName().equals(intent.getAction()) ?
                                            mAmoebaverseEndpoint.getIWorldSearch() :
                IReferrals.class.getName().equals(intent.getAction()) ?
                                            mReferralsEndpoint.get_binder() :
                IUserSearch.class.getName().equals(intent.getAction()) ?
                                            searcher :
                IAwards.class.getName().equals(intent.getAction()) ?
												mAmoebaverseEndpoint.getIAwards() :
				null;
	}

}
