package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.fenrinia.api.alert.AlertManager;
import com.brarinix.fenrinia.api.alert.AlertStore;
import com.brarinix.fenrinia.api.dao.Alert;
import com.brarinix.fenrinia.api.dao.AlertBase;
import com.brarinix.fenrinia.api.dao.DeviceConfig;
import com.brarinix.fenrinia.api.store.ApiClientFactory;
import com.brarinix.fenrinia.api.store.DataStore;
import com.brarinix.fenrinia.api.util.Utils;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.DirtyWordsAdapter;
import com.fenrinia.familysafety.adapters.items.LabelItem;
import com.fenrinia.familysafety.general.AlertConstants;
import com.fenrinia.familysafety.general.SignInManager;
import com.fenrinia.familysafety.ui.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that edits the word list of a single "smsWords" alert. Only the first stored alert of
 * those types is ever used.
 */
public class DirtyWordsAlertScreen extends Fragment{
	
	private AlertStore alertManager;
	private LinearLayout emptyInfoContainer;
	
	Context context;
	LinearLayout dialogContainer;
	
	DirtyWordsAdapter wordsAdapter;
	private ListView wordsListView;
	ArrayList wordItems;
	private Button addButton;
	
	TextView alertTextView;
	
	private View rootView;
	
	Alert currentAlert;
	
	private String startTime;
	private String endTime;
	private Cursor cursor;
	private List selectedIds=new ArrayList();
	
	DataStore apiClient;
	SignInManager signInManager;
	LayoutInflater inflater;

	static void showAddWordDialog(DirtyWordsAlertScreen screen) {
		AlertDialog dialog = new AlertDialog.Builder(screen.context).create();
		dialog.setTitle(screen.context.getResources().getString(R.string.add_new_word));
		// The dialog view is inflated fresh on each call and stored on the screen, so the add
		// listener can read the typed word from alertTextView.
		screen.dialogContainer = (LinearLayout) screen.inflater.inflate(R.layout.popup_alerts_textview, null);
		screen.alertTextView = (TextView) screen.dialogContainer.findViewById(R.id.tvAlertText);
		screen.alertTextView.setOnFocusChangeListener(new DirtyWordsFocusListener(screen, dialog));
		dialog.setView(screen.dialogContainer);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, screen.context.getResources().getString(R.string.add), screen.addWordListener);
		dialog.show();
	}

	// Creates a new SMS words alert or reuses the stored one, then saves it.
	static void saveWords(DirtyWordsAlertScreen screen) {
		Alert alert;
		// A new alert is built only when none is held and none is stored. New alerts get action
		// "n". Otherwise the stored alert is re-read and marked "e".
		if (screen.currentAlert == null && screen.findExistingAlert() == null) {
			alert = new Alert();
			alert.setStatus("n");
			alert.setCTime("" + Utils.epochSeconds(Calendar.getInstance()));
			alert.setAlertType("smsWords");
			alert.setAlertCode("smsWords");
			alert.setAlertTitle(screen.getResources().getString(R.string.sms_alert_default_title));
			// A new alert starts out targeting every device in the device map.
			alert.setDevices(screen.apiClient.getAllAsJson().names());
		} else {
			screen.currentAlert = screen.findExistingAlert();
			alert = screen.currentAlert;
			alert.setStatus("e");
		}
		screen.saveAlert(alert);
		Toast.makeText(screen.context, screen.getResources().getString(R.string.alert_saved), Toast.LENGTH_SHORT).show();
		screen.refreshList();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.dirty_alert_screen, container, false);
        apiClient = ApiClientFactory.create(context);
        this.inflater = inflater;
        context = getActivity();
		
        wordItems = new ArrayList();
		// The alert window always covers the whole day, from 00h00 to 23h59, and every weekday
		// through allDaysJson.
		startTime = "00h00";
		endTime = "23h59";
        
		signInManager = new SignInManager(context);
		
		alertManager = AlertManager.getInstance(context);
		
		wordsListView = (ListView) rootView.findViewById(R.id.lvAlertsListView);
		emptyInfoContainer = (LinearLayout) rootView.findViewById(R.id.llInfoSMSWordContainer);
		
		addButton = (Button)rootView.findViewById(R.id.btnIncludeDirtyWords);
		addButton.setOnClickListener(includeClickListener);

		wordsAdapter = new DirtyWordsAdapter(context, wordItems, syncTask);
            	
		loadWords();
		refreshList();
        return rootView;
    }

	
	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(getActivity());
		AnalyticsTracker.logEvent("open", "dirtyWords_actSelf");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Changes are pushed on a background thread each time the fragment stops.
		startSync();
		AnalyticsTracker.endSession();
	}
    
	private void startSync() {
		DirtyWordsSyncRunnable task = new DirtyWordsSyncRunnable(this);
		new Thread(task).start();   
		
	}
    
    private View.OnClickListener includeClickListener = new DirtyWordsAddClickListener(this);
    
    
    DialogInterface.OnClickListener addWordListener = new DirtyWordsAddListener(this);
    
    final void refreshList(){
		// The cursor only decides whether the adapter gets attached. The rows shown come from
		// wordItems, and an empty list shows the info container instead.
		cursor = alertManager.queryCursor(AlertConstants.smsWordsTypes);
		Log.i("dirtywords", "size:"+wordItems.size());
		if (cursor != null) {			
			if(wordsAdapter != null) {
				wordsListView.setAdapter(wordsAdapter);
				if(wordItems.size()==0){
					emptyInfoContainer.setVisibility(View.VISIBLE);
					wordsListView.setVisibility(View.GONE);
				}else{
					emptyInfoContainer.setVisibility(View.GONE);
					wordsListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
    
    
	public Runnable syncTask = new DirtyWordsRefreshRunnable(this);
	
	 final Alert findExistingAlert(){
		 List alerts=alertManager.queryActiveList(AlertConstants.smsWordsTypes);
		 // If several alerts match, the first one wins.
		 if(alerts.size() > 0){
			 return (Alert)alerts.get(0);
		 }else{
			 return null;
		 }
	 }
    
    private void loadWords(){

		if(findExistingAlert() != null){
        	currentAlert=findExistingAlert();
        	
        	JSONArray words=currentAlert.getWords();
        	List setDevices=currentAlert.getDevices();
        	
        	if(setDevices!=null){
        		selectedIds.clear();
            	for(int i=0;i<setDevices.size();i++){
            		// Stored device ids are Integers. They are kept as strings here, in the same
            		// form as the getDeviceId values added in the branch with no stored alert.
            		selectedIds.add(((Integer) setDevices.get(i)).toString());
            	}	        	
        	}
        	
        	//setting up the Word Items list
        	try{
	        	// A JSONException stops reading at the failing entry. Words read before that entry
	        	// stay in the list.
	        	int arraySize =words.length();
	        			
	        	if(arraySize > 0){
	
	        		for(int i=0; i<arraySize; i++){  			
	        		
	        			String wordAux = words.getJSONObject(i).getString("word");
	        	
	        			LabelItem w = new LabelItem();
	        			w.setValue(wordAux);
	        			wordItems.add(w);    			
	        			}
	
	        	}	
        	}catch(JSONException e){}
        }else{
    		// With no stored alert, every known device starts out selected.
    		List deviceList=ApiClientFactory.create(context).getAll();
    		for(Iterator iter=deviceList.iterator(); iter.hasNext();){
         		DeviceConfig config=(DeviceConfig)iter.next();
         		
         		selectedIds.add(config.getDeviceId());
         		
         	}

        }
        refreshList();
	}
    
    private static JSONObject allDaysJson(){
		final JSONObject json = new JSONObject();
		try {
			json.put("sun", "1");
			json.put("mon", "1");
			json.put("tue", "1");
			json.put("wed", "1");
			json.put("thu", "1");
			json.put("fri", "1");
			json.put("sat", "1");
		} catch (JSONException e) {
			
		}
		return json;
	}    
    
    final void saveAlert(Alert alert) {
		DeviceConfig ownDevice=ApiClientFactory.create(context).getDeviceItem();
		List devices = alert.getDevices();
		if(devices == null){
			devices = new ArrayList();
		}
		// The own device id must parse as an int. It is added to the device list at most once.
		Integer ownDeviceID = Integer.valueOf(Integer.parseInt(ownDevice.getDeviceId()));
		if(!devices.contains(ownDeviceID)){
			devices.add(ownDeviceID);
		}
		JSONArray jsonArray = new JSONArray();
		for(Integer id : (List<Integer>) devices){
			jsonArray.put(id.toString());
		}
		try {
			// Removing words while indexing forward skips the entries that shift down, so the
			// outer loop repeats until the list is empty. For example, with 3 words the first pass
			// removes index 0 and then the word that moved to index 1, leaving one word. The
			// second pass removes that last one.
			while(alert.getWords().length()>0){
        		for (int i=0; i<alert.getWords().length(); i++){
        			alert.removeWord(alert.getWords().getJSONObject(i).getString("word"));
        		}
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Words are re-added in list order, so the stored alert mirrors wordItems exactly.
		if (wordItems.size() > 0) {
		  for (LabelItem w : (ArrayList<LabelItem>) wordItems) {
		      alert.addWord(w.getValue());
		   }
		}

		((AlertBase) alert).setSyncTime(0);
		alert.setDevices(jsonArray);
		alert.setDays(allDaysJson());
		alert.setStartTime(startTime);
		alert.setEndTime(endTime);
		// insert is used for both new and edited alerts. A sync follows every save.
		alertManager.insert(alert);
		startSync();
	}
    
}
