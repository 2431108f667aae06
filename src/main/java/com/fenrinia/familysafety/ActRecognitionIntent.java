package com.fenrinia.familysafety;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives the activity recognition updates that LocationEngine asks for. Without Google Play
 * services no update carries a result, so there is nothing to read from the intent.
 */
public class ActRecognitionIntent extends IntentService
{
	public ActRecognitionIntent()
	{
		super("ActRecognitionIntent");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
	}
}
