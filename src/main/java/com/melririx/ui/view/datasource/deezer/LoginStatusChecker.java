/*
 * Thread that queries whether the account is active off the UI thread and stores the answer in the
 * view's loggedIn field.
 */
package com.melririx.ui.view.datasource.deezer;

class LoginStatusChecker extends Thread {
	final AbstractDeezerDataSourceView view;
	
	LoginStatusChecker(AbstractDeezerDataSourceView view) {
		super();
		this.view=view;
	}
	
	@Override
	public void run() {
		view.loggedIn = view.session.isAccountActive();
	}
}
