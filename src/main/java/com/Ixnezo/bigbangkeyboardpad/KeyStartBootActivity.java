/*
 * Runs with no screen of its own to prepare the keyboard's state and then closes. It resets
 * KeyUtils.dictionaryisLoad and loads KeyUtils settings. If a photo is set, it replaces the
 * KeyShowNotification alarm with one of two schedules. A worker thread then gathers lowercase
 * words from contact names and the user dictionary into KeyUtils.SuggestionWords. Back on the UI
 * thread it starts DictionaryLoad and finishes. DictionaryLoad appends the wordlist.txt asset,
 * removes duplicates and only then sets dictionaryisLoad to true.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashSet;

@SuppressLint("DefaultLocale")
public class KeyStartBootActivity extends Activity{
	
	/**
	 * Points to the most recently created instance; it is assigned in onCreate after the alarm
	 * work.
	 */
	public static KeyStartBootActivity act;
	
	
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cleared first, so the flag reads false until DictionaryLoad.onPostExecute sets it again.
		KeyUtils.dictionaryisLoad=false;
		
		// Must run before the isPhotoSet and fiveminNofication checks below, which read KeyUtils
		// fields.
		KeyUtils.setStaticVariables(getApplicationContext());
		
		if (KeyUtils.isPhotoSet) {
			try {
				if (KeyUtils.fiveminNofication) {
					
					try{
					Intent i1 = new Intent(
							getApplicationContext(),
							KeyShowNotification.class);
					// Both branches build an equal PendingIntent (request code 0, same service),
					// so cancel() removes whichever alarm either branch set earlier before the new
					// one is registered.
					PendingIntent pi1 = PendingIntent
							.getService(
									getApplicationContext(),
									0, i1,
									PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager am1 = (AlarmManager) getSystemService(ALARM_SERVICE);
					am1.cancel(pi1);
					// The same KeyUtils value is both the absolute RTC_WAKEUP trigger time and the
					// repeat interval.
					am1.setRepeating(
							AlarmManager.RTC_WAKEUP,
							KeyUtils.iferaseNoficationThenCallMilliSecond,
							KeyUtils.iferaseNoficationThenCallMilliSecond, pi1);
					
					// Stops a running notification service; the alarm just registered stays
					// scheduled.
					stopService(new Intent(getApplicationContext(),
							KeyShowNotification.class));
					}catch(Exception e){
						e.printStackTrace();
					}
				} else {
					
					try{
					//after this day
					Intent afterdayintent = new Intent(
							getApplicationContext(),
							KeyShowNotification.class);
					PendingIntent pi1 = PendingIntent
							.getService(
									getApplicationContext(),
									0, afterdayintent,
									PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager am1 = (AlarmManager) getSystemService(ALARM_SERVICE);
					am1.cancel(pi1);
					Calendar afterdaycalendar = Calendar
							.getInstance();
					// The date comes from the stored time plus sevendayMillisecond in the default
					// time zone, and the time of day is then overwritten. For example, a base at
					// 15:00 with HourNotification 9 gives 09:00 seven days later.
					afterdaycalendar
							.setTimeInMillis(KeyUtils.afterthisdayShowNotificationForPotrait
									+ KeyUtils.sevendayMillisecond);
					afterdaycalendar.set(
							Calendar.HOUR_OF_DAY,
							KeyUtils.HourNotification);
					afterdaycalendar
							.set(Calendar.MINUTE,
									KeyUtils.MinuteNotification);
					afterdaycalendar.set(Calendar.SECOND,
							KeyUtils.SecondNotification);

					// Repeats every day from that first trigger; a first trigger in the past fires
					// right away.
					am1.setRepeating(
							AlarmManager.RTC_WAKEUP,
							afterdaycalendar
									.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
							pi1);
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		act = this;
		
    	// Contacts and user-dictionary queries run off the main thread. Only after both finish
    	// does the UI thread start DictionaryLoad, so its de-duplication covers every word added
    	// here.
    	try {
			//load contact and userword
        	
    		Thread thread=new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					//get mobile data
					getMobileData();
					
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new DictionaryLoad().execute("load");
							
							// Runs right after execute(); the AsyncTask is not tied to this
							// activity's lifecycle and keeps running after finish.
							finish();
						}
					});
					
					
				}
			});
    		thread.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private class DictionaryLoad extends AsyncTask<String, String, String> {
		   
	    private String resp= "load";
	    @Override
	    public String doInBackground(String... params) {
	    	
	    	AddDictionaryWord();
	   
	        return resp;
	    }
	   
	    @Override
	    public void onPostExecute(String result) {
	    	Log.d("tag", "KeyStartBootActivity Call");
	    	KeyUtils.dictionaryisLoad=true;
			// Copying through a HashSet drops repeats, since wordlist lines are added without a
			// contains check. The list order then follows HashSet iteration, not insertion. For
			// example, [hello, anna, hello] becomes two entries.
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(KeyUtils.SuggestionWords);
			
	    	Log.d("tag", "No Error");
			KeyUtils.SuggestionWords.clear();
			KeyUtils.SuggestionWords.addAll(hs);

	    }
	   
	    @Override
	    public void onPreExecute() {
	    	
	    }
	   
	    @Override
	    public void onProgressUpdate(String... values) {
	    }
	}
	
	/**
	 * Sets up the ImageLoader singleton with reduced thread priority, one cached size per image in
	 * memory, MD5 disk-cache file names and LIFO order, so the newest requests load first.
	 */
	public static void initImageLoader(Context context) {
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	
	/**
	 * Appends each asset line unchanged, with no lowercasing or duplicate check and blank lines
	 * included. An IOException ends reading silently, and lines already added stay.
	 */
	public void AddDictionaryWord() {

		try {
			String item;
			String fname = "wordlist.txt";
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open(fname)));
			while ((item = in.readLine()) != null) {
				KeyUtils.SuggestionWords.add(item);
			}
			in.close();
		} catch (IOException e) {

		}
	}
	
	
	/**
	 * Splits each contact display name on single spaces, lowercases the parts and adds the ones
	 * not yet present. The user dictionary's "word" column is then handled the same way. For
	 * example, "Mary Ann Lee" adds mary, ann and lee. A double space yields an empty part, which
	 * can be added as "".
	 */
	public void getMobileData(){
		
		Cursor people = getContentResolver().query(
        		ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // A null cursor throws here, and nothing in this method catches it.
        if (people.getCount() > 0) {
        	
        while (people.moveToNext())
        {

                String contactName = people.getString(people.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // A contact without a display name has no words to add.
                if (contactName == null) continue;
                if(contactName.contains(" ")){
                	String parts []=contactName.split(" ");
                	if(parts.length>0){
                		for(int x=0;x<parts.length;x++){
                			if (!KeyUtils.SuggestionWords.contains(parts[x]
                					.toLowerCase())) {
                				KeyUtils.SuggestionWords.add(parts[x].toLowerCase());
                			}
                		}
                		
                	}
                } else {
                	if (!KeyUtils.SuggestionWords.contains(contactName
        					.toLowerCase())) {
        				KeyUtils.SuggestionWords.add(contactName.toLowerCase());
        			}
                }
                
        }
        }

        people.close();
        // The same variable is reused for the second cursor; an empty result simply makes
        // moveToNext return false.
        people = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null,null,null,null);

        while (people.moveToNext()) {
        	// Any exception in one row, such as a null word failing at contains, is printed and
        	// that row skipped, and the loop goes on.
        	try {
		         String word = people.getString(people.getColumnIndex("word"));
		        
		         if(word.contains(" ")){
		        	 try{
		        	 String parts []=word.split(" ");
		        	 if(parts.length>0){
		        		 for(int x=0;x<parts.length;x++){
		        			 try{
		        			 if (!KeyUtils.SuggestionWords.contains(parts[x]
		        					.toLowerCase())) {
		        				 try{
		        					 KeyUtils.SuggestionWords.add(parts[x].toLowerCase());
	        			 		}catch (Exception e) {
	        			 			e.printStackTrace();
	        			 		}
	        				}
		        			 }catch (Exception e) {
	        			 			e.printStackTrace();
	        			 		}
	        				}
		        		}
		        	 }catch (Exception e) {
        			 			e.printStackTrace();
        			 	}
	        				
		         } else {
		        	 try{
	        			if (!KeyUtils.SuggestionWords.contains(word.toLowerCase())) {
	        				try{
	        				KeyUtils.SuggestionWords.add(word.toLowerCase());
	        				}catch (Exception e) {
	        					e.printStackTrace();
	        				}	
	        			}
		        	 }catch (Exception e) {
			 			e.printStackTrace();
			 		}
	        	}
        	}catch (Exception e) {
					e.printStackTrace();
			 }
		}
		people.close();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Zero animations make the brief start and close of this activity show no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
	
	
}
