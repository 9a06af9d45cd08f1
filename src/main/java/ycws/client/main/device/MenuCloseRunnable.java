package ycws.client.main.device;

/**
 * Waits for the menu's closing animation (300 ms), then has the page's TimerHandler hide it.
 */
class MenuCloseRunnable implements Runnable {
    private final DeviceManageMainActivity activity;

    MenuCloseRunnable(DeviceManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Blocks, so this runs off the main thread; keep it in step with the close duration.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt still sends the hide, just early.
            e.printStackTrace();
        }
        activity.timerHandler.sendEmptyMessage(0);
    }
}
