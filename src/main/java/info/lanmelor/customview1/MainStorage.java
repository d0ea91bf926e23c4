/*
 * Persists player settings and progress as string values in the activity's private
 * SharedPreferences, with one static Read/Write pair per key. Each key name comes from a string
 * resource, so the resource text, not the Java method name, decides where a value lives on disk.
 * Readers return a default when the key was never written: an empty string for most keys, "on" for
 * music and "off" for the recommend flag. Writers commit synchronously, so a Read straight after a
 * Write sees the new value. The daily reward value is also mirrored in a static field so it can be
 * read without an activity.
 */
package info.lanmelor.customview1;

import android.content.Context;
import android.content.SharedPreferences;

public class MainStorage {

    public static String ReadUserName(MainActivity activity) 
    {
    	// getPreferences uses a file named after this activity's class, so another activity
    	// calling its own getPreferences reads a different file.
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	// An empty string stands for "never saved"; callers cannot tell it apart from an
    	// explicitly saved empty name.
    	String defaultValue = "";
    	String userName = sharedPref.getString(activity.getString(R.string.saved_user_name), defaultValue);
    	return userName;
    }
    
    /**
     * Passing a null userName to putString removes the key, so the next read returns the empty
     * default again.
     */
    public static void WriteUserName(MainActivity  activity, String userName)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_name), userName );
		// commit() writes synchronously on the calling thread and returns whether it succeeded;
		// that result is discarded here, as in every writer of this class.
		editor.commit();
    }
    
    public static String ReadUserPassword(MainActivity  activity) 
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	// Same pattern as the user name, under its own resource key with an empty default.
    	String userPassword = sharedPref.getString(activity.getString(R.string.saved_user_password), defaultValue);
    	return userPassword;
    }
    
    public static void WriteUserPassword(MainActivity  activity, String userPassword)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_password), userPassword );
		editor.commit();
    }
    
    public static String ReadCampaignStage(MainActivity  activity) 
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	// The campaign stage is kept as text with no parsing or validation here, so its format is
    	// up to the callers.
    	String campaignStage = sharedPref.getString(activity.getString(R.string.saved_user_campaign), defaultValue);
    	return campaignStage;
    }
   
    public static void WriteCampaignStage(MainActivity  activity, String stage)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_campaign), stage );
		editor.commit();
    }
    
    public static String ReadGamesInCampaignStage(MainActivity  activity) 
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	String gamesInStage = sharedPref.getString(activity.getString(R.string.saved_user_campaign_games), defaultValue);
    	return gamesInStage;
    }
   
    public static void WriteGamesInCampaignStage(MainActivity  activity, String games)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_campaign_games), games );
		editor.commit();
    }
    
    public static String ReadTutorialStage(MainActivity  activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	String tutorialStage = sharedPref.getString(activity.getString(R.string.saved_user_tutorial), defaultValue);
    	return tutorialStage;
    }
    
    public static void WriteTutorialStage(MainActivity  activity, String stage)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_tutorial), stage );
		editor.commit();
    }
    
    public static String ReadExperience(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	// Experience is stored and returned as a string, and an unsaved value reads as "", so any
    	// caller that parses it as a number must allow for that.
    	String userExperience = sharedPref.getString(activity.getString(R.string.saved_user_experience), defaultValue);
    	return userExperience;
    }
    
    public static void WriteExperience(MainActivity activity, String experience)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_experience), experience );
		editor.commit();
    }
    
    public static String ReadGold(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	String userGold = sharedPref.getString(activity.getString(R.string.saved_user_gold), defaultValue);
    	return userGold;
    }
    
    public static void WriteGold(MainActivity activity, String gold)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_gold), gold );
		editor.commit();
    }
    
    public static String ReadMusic(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	// Music reads as "on" until another value has been written, unlike most keys here, which
    	// default to empty.
    	String defaultValue = "on";
    	String music = sharedPref.getString(activity.getString(R.string.saved_user_music), defaultValue);
    	return music;
    }
    
    public static void WriteMusic(MainActivity activity, String music)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_music), music );
		editor.commit();
    }

    public static String ReadRewardDate(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	String rewardDate = sharedPref.getString(activity.getString(R.string.saved_user_reward_date), defaultValue);
    	return rewardDate;
    }
    
    public static void WriteRewardDate(MainActivity activity, String rewardDate)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_reward_date), rewardDate );
		editor.commit();
    }
   
    /**
     * Process-wide copy of the last daily-reward value read or written through this class. It
     * starts as "" and is lost when the process ends, so it reflects storage only after
     * ReadRewardDaily or WriteRewardDaily has run.
     */
    private static String __rewardDailyCached = "";
    /**
     * Returns the cached value without touching SharedPreferences, so no activity is needed;
     * before any read or write in this process it returns "" even if a value is saved.
     */
    public static String ReadRewardDailyCached()
    {
    	return __rewardDailyCached;
    }
    public static String ReadRewardDaily(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	String defaultValue = "";
    	String rewardDaily = sharedPref.getString(activity.getString(R.string.saved_user_reward_daily), defaultValue);
    	// Refresh the cache on each read so the cached copy matches storage from this point on.
    	__rewardDailyCached = rewardDaily;
    	return rewardDaily;
    }
    
    public static void WriteRewardDaily(MainActivity activity, String rewardDaily)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_reward_daily), rewardDaily );
		editor.commit();
		// Update the cache after commit so ReadRewardDailyCached sees the new value; it is set
		// even if commit reported failure.
		__rewardDailyCached = rewardDaily;
    }
    
    public static String ReadRecommendPlaced(MainActivity activity)
    {
    	SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    	// The recommend flag defaults to "off", the opposite of the music default.
    	String defaultValue = "off";
    	String recommendPlaced = sharedPref.getString(activity.getString(R.string.saved_user_recommend), defaultValue);
    	return recommendPlaced;
    }
    
    public static void WriteRecommendPlaced(MainActivity activity, String onOff)
    {
		SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(activity.getString(R.string.saved_user_recommend), onOff );
		editor.commit();
    }
}
