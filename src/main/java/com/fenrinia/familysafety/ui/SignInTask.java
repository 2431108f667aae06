/*
 * Background sign-in job that sends the typed login and password to settingsHelper.signIn, then
 * posts the returned state to the screen's handler.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

final class SignInTask implements Runnable {

	final SignIn screen;
	
	SignInTask(SignIn screen) {
		super();
		this.screen = screen;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
        int state = screen.settingsHelper.signIn(
        		screen.loginInput.getText().toString(), 
        		screen.passwordInputAlt.getText().toString());
        
        screen.handler.post(new SignInResultTask(this, state));
	}

}
