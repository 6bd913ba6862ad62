/*
 * Runs TopActivity's SDK set-up after a delay, with the activity that scheduled it.
 */
package jp.co.ixvomex.solitaire.activities;

class MyBaseActivity$1 implements Runnable {

		final MyBaseActivity activity;

		  MyBaseActivity$1(MyBaseActivity mybaseactivity)
		  {
			activity = mybaseactivity;
		  }

		@Override
		public void run()
		{
			TopActivity.initInMobi(activity);
		}

}
