package galterio.client.ipcManage;

import object.p2pipcam.nativecaller.NativeCaller;

/** Ends the search started by startSearch, so a later one may start. */
class StopSearchRunnable implements Runnable {

	StopSearchRunnable(ScanIDActivity activity) {
	}

	@Override
	public void run() {
		NativeCaller.StopSearch();
		// Cleared after StopSearch, so a new search does not see one still running.
		ScanIDActivity.searchStarted = false;
	}
}
