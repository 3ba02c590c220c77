/*
 * Shows a read-only profile built entirely from the launching intent's extras: username, an Info
 * parcel, a blackjack Stats parcel and a UsageStats parcel. onCreate finishes at once if any of
 * the four is missing. Otherwise it fills every TextView, showing "N/A" for empty text fields,
 * unknown gender codes and an age of 0. When CrocodileActivity reports a disconnect,
 * on_disconnected sends a message through handler, which closes the screen.
 */
package amoeba.blackjackbeta;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import net.talmevex.agp.CrocodileActivity;
import net.talmevex.agp.Duration;
import net.talmevex.agp.blackjack.objects.Stats;
import net.talmevex.agp.blackjack.objects.UsageStats;
import net.talmevex.agp.users.objects.Info;

/**
 * Extends CrocodileActivity, whose on_disconnected hook is overridden below to close this screen.
 */
public class ViewProfile extends CrocodileActivity {

/**
 * The only message handler acts on; the value just has to match the case in handleMessage.
 */
private final int HANDLE_FINISH = 0;
	
	TextView name_view = null;
	TextView joined_view = null;
	TextView location_view = null;
	TextView gender_view = null;
	TextView age_view = null;
	TextView games_view = null;
	TextView music_view = null;
	TextView interests_view = null;
	
	TextView total_time_logged_in;
	TextView total_time_playing;
	TextView total_time_chatting;
	
	TextView blackjack_winnings;
	TextView blackjack_games_played;
	TextView blackjack_tables_joined;
	TextView blackjack_best_sitting;
	TextView blackjack_worst_sitting;
	TextView blackjack_wins;
	TextView blackjack_losses;
	TextView blackjack_pushes;
	TextView blackjack_blackjacks;
	TextView blackjack_busts;
	TextView blackjack_hits;
	TextView blackjack_stays;
	TextView blackjack_double_downs;
	TextView blackjack_splits;
	TextView blackjack_winning_streak;
	TextView blackjack_losing_streak;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.view_profile );
        
        // All four extras are required; if any one is null, the activity finishes without filling
        // the views.
        Bundle data = this.getIntent().getExtras();

        // info and stats are fields declared at the end of the class; username and usage are only
        // needed inside onCreate.
        info 	= data.getParcelable( "info" );
        stats = data.getParcelable( "stats" );
        String username = data.getString( "username" );
        UsageStats usage = data.getParcelable( "usage_stats" );
        if ( info != null && stats != null && username != null && usage != null ) {
        
            name_view = (TextView) findViewById(R.id.ViewProfileUsername);
            location_view = (TextView) findViewById(R.id.ViewProfileLocation);
            joined_view = (TextView) findViewById(R.id.ViewProfileJoined);
            
            total_time_logged_in = (TextView) findViewById(R.id.ViewProfileTotalTimeLoggedIn);
            total_time_playing = (TextView) findViewById(R.id.ViewProfileTotalTimePlaying);
            total_time_chatting = (TextView) findViewById(R.id.ViewProfileTotalTimeChatting);
            
            gender_view = (TextView) findViewById(R.id.ViewProfileGender);
            age_view = (TextView) findViewById(R.id.ViewProfileAge);
            games_view = (TextView) findViewById(R.id.ViewProfileGames);
            music_view = (TextView) findViewById(R.id.ViewProfileMusic);
            interests_view = (TextView) findViewById(R.id.ViewProfileInterests);
    		blackjack_winnings = (TextView) findViewById(R.id.ViewProfileCumTotal);
            blackjack_games_played = (TextView) findViewById(R.id.ViewProfileBlackJackHandsPlayed);
    		blackjack_tables_joined = (TextView) findViewById(R.id.ViewProfileBlackJackTablesJoined);
    		blackjack_best_sitting = (TextView) findViewById(R.id.ViewProfileBlackJackBestSitting);
    		blackjack_worst_sitting = (TextView) findViewById(R.id.ViewProfileBlackJackWorstSitting);
    		blackjack_wins = (TextView) findViewById(R.id.ViewProfileBlackJackWins);
    		blackjack_losses = (TextView) findViewById(R.id.ViewProfileBlackJackLosses);
    		blackjack_pushes = (TextView) findViewById(R.id.ViewProfileBlackJackPushes);
    		blackjack_blackjacks = (TextView) findViewById(R.id.ViewProfileBlackJackBlackjacks);
    		blackjack_busts = (TextView) findViewById(R.id.ViewProfileBlackJackBusts);
    		blackjack_hits = (TextView) findViewById(R.id.ViewProfileBlackJackHits);
    		blackjack_stays = (TextView) findViewById(R.id.ViewProfileBlackJackStays);
    		blackjack_double_downs = (TextView) findViewById(R.id.ViewProfileBlackJackDoubleDowns);
    		blackjack_splits = (TextView) findViewById(R.id.ViewProfileBlackJackSplits);
    		blackjack_winning_streak = (TextView) findViewById(R.id.ViewProfileBlackJackBestStreak);
    		blackjack_losing_streak = (TextView) findViewById(R.id.ViewProfileBlackJackWorstStreak);

    		name_view.setText ( username );
            
            // Text fields from Info show "N/A" when their string form is empty; location, games,
            // music and interests all follow this rule.
            if ( info.get_location().toString().length() == 0 ) {
                location_view.setText( "N/A" );
            } else {
                location_view.setText( info.get_location().toString() );
            }

            joined_view.setText( info.get_joined().toString() );

            // Each usage time is formatted through Duration.toString before display.
            total_time_logged_in.setText( Duration.toString( usage.getTimeLoggedIn() ) );
            total_time_playing.setText( Duration.toString( usage.getTimePlaying() ) );
            total_time_chatting.setText( Duration.toString( usage.getTimeChatting() ) );

            // Gender code 1 shows "Female", 2 shows "Male", and any other value shows "N/A".
            if ( info.get_gender() == 1 ) {
                gender_view.setText( "Female" );
            } else if ( info.get_gender() == 2 ) {
                gender_view.setText( "Male" );
            } else {
                gender_view.setText( "N/A" );
            }

            // An age of 0 is treated as unknown and shown as "N/A".
            if ( info.get_age() != 0 ) {
                age_view.setText( info.get_age() + "" );
            } else {
                age_view.setText( "N/A" );
            }

            if ( info.get_games().toString().length() == 0 ) {
                games_view.setText( "N/A" );
            } else {
                games_view.setText( info.get_games().toString() );
            }

            if ( info.get_music().toString().length() == 0 ) {
                music_view.setText( "N/A" );
            } else {
                music_view.setText( info.get_music().toString() );
            }

            if ( info.get_interests().toString().length() == 0 ) {
                interests_view.setText( "N/A" );
            } else {
                interests_view.setText( info.get_interests().toString() );
            }
            
            // Each statistic is turned into text by string concatenation; passing an int straight
            // to setText would pick the resource-id overload.
            blackjack_winnings.setText( "" + stats.getChips() );
            blackjack_games_played.setText( "" + stats.get_games_played() );
            blackjack_tables_joined.setText( "" + stats.get_tables_joined() );
            blackjack_best_sitting.setText( "" + stats.get_best_sitting() );
            blackjack_worst_sitting.setText( "" + stats.get_worst_sitting() );
            blackjack_wins.setText( "" + stats.get_wins() );
            blackjack_losses.setText( "" + stats.get_losses() );
            blackjack_pushes.setText( "" + stats.get_pushes() );
            blackjack_blackjacks.setText( "" + stats.get_blackjacks() );
            blackjack_busts.setText( "" + stats.get_busts() );
            blackjack_hits.setText( "" + stats.get_hits() );
            blackjack_stays.setText( "" + stats.get_stays() );
            blackjack_double_downs.setText( "" + stats.get_double_downs() );
            blackjack_splits.setText( "" + stats.get_splits() );
            blackjack_winning_streak.setText( "" + stats.get_winning_streak() );
            blackjack_losing_streak.setText( "" + stats.get_losing_streak() );

        } else {
        	finish ();
        }
     
    }

	/**
	 * Sends HANDLE_FINISH instead of finishing directly, so finish runs on the handler's thread,
	 * whichever thread reports the disconnect.
	 */
	@Override
	public void on_disconnected( int reason ) {
		handler.sendEmptyMessage ( HANDLE_FINISH );
	}
	
	/**
	 * Created together with the activity, so it handles messages on the thread that built it.
	 */
	final Handler handler = new Handler() {
		
		public void handleMessage( Message msg ) {
			
			switch ( msg.what ) {

			case HANDLE_FINISH:
				ViewProfile.this.finish ();
				break;
				
			}
			
		}
	};
	
	/**
	 * Both are set in onCreate from the intent extras.
	 */
	private Info info;
	private Stats stats;
	
}
