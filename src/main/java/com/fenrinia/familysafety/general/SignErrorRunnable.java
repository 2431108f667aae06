package com.fenrinia.familysafety.general;

/**
 * Callback that stores its code in the static signUpResult, which the sign-in methods then return.
 */
final class SignErrorRunnable
    implements Runnable
{
    final SignInManager signInManager;
	private int errorCode = 0;

    SignErrorRunnable(SignInManager signInManager,int errCode)
    {
        super();
        this.signInManager = signInManager;
        errorCode  = errCode;
    }

    @Override
    public final void run ()
    {
    	SignInManager.signUpResult = errorCode;
    }

}
