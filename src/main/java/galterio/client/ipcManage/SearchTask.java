package galterio.client.ipcManage;

import object.p2pipcam.nativecaller.NativeCaller;

/** Starts the LAN search; the cameras answer through BridgeService to onSearchResult. */
class SearchTask implements Runnable {

	SearchTask(ScanIDActivity activity) {
	}

	@Override
	public void run() {
		// Set first; StopSearchRunnable clears it after StopSearch.
		ScanIDActivity.searchStarted = true;
		NativeCaller.StartSearch();
	}
}
