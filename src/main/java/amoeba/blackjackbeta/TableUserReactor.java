/*
 * Subclasses implement three hooks: one for a disconnect, and one each for a User being added or
 * removed.
 */
package amoeba.blackjackbeta;

import net.talmevex.agp.users.objects.User;

public abstract class TableUserReactor {
		public abstract void disconnected ();
        public abstract void add_user( User user );
        public abstract void remove_user( User user );
}
